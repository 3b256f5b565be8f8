package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UniplayChannelFactory {

    private static final Map sPlatform = new HashMap();

    static {
        // 插屏
        List interstitialList = new ArrayList();
        interstitialList.add(new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.interstitial.UniplayInterstitial"));
        sPlatform.put("Interstitial", interstitialList);

        // 原生
        List nativeList = new ArrayList();
        nativeList.add(new ChannelInfo("Uniplay", "com.valretix.room_uniplay.platform.nativead.UniplayNative"));
        sPlatform.put("Native", nativeList);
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
}
