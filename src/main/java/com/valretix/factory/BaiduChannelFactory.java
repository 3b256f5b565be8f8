package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaiduChannelFactory {

    private static final Map sPlatform = new HashMap();

    static {
        // 横幅
        List bannerList = new ArrayList();
        bannerList.add(new ChannelInfo("Baidu", "com.valretix.room_baidu.platform.banner.BaiduBanner"));
        sPlatform.put("Banner", bannerList);

        // 插屏
        List interstitialList = new ArrayList();
        interstitialList.add(new ChannelInfo("Baidu", "com.valretix.room_baidu.platform.interstitial.BaiduInterstitial"));
        sPlatform.put("Interstitial", interstitialList);

        // 信息流
        List feedList = new ArrayList();
        feedList.add(new ChannelInfo("Baidu", "com.valretix.room_baidu.platform.feed.BaiduFeed"));
        sPlatform.put("Feed", feedList);
    }

    public static void injectTo(String type, Map channels) {
        if (channels == null) {
            return;
        }

        List channelList = (ArrayList) sPlatform.get(type);
        if (channelList == null) {
            return;
        }

        Iterator iterator = channelList.iterator();
        while (iterator.hasNext()) {
            ChannelInfo channelInfo = (ChannelInfo) iterator.next();
            channels.put(channelInfo.getKey(), channelInfo.getQualifiedClassName());
        }
    }

    public static String getCheckerClassName() {
        return "com.valretix.room_baidu.check.BaiduChecker";
    }
}
