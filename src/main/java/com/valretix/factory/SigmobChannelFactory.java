/*
 * Holds a static registry of ad types ("Video", "Splash", "Interstitial"), each with one
 * channel-key-to-class-name pair, copies one type's pairs into a caller's map on request, and
 * names its checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SigmobChannelFactory {

    private static final Map sPlatform = new HashMap();

    static {
        List videoList = new ArrayList();
        videoList.add(new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.video.SigMobVideo"));
        sPlatform.put("Video", videoList);

        // 开屏
        List splashList = new ArrayList();
        splashList.add(new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.splash.SigMobSplash"));
        sPlatform.put("Splash", splashList);

        // 插屏
        List interstitialList = new ArrayList();
        interstitialList.add(new ChannelInfo("Sigmob", "com.valretix.room_sigmob.platform.interstitial.SigmobInterstitial"));
        sPlatform.put("Interstitial", interstitialList);
    }

    public static void injectTo(String type, Map channels) {
        if (channels == null) {
            return;
        }

        // The cast holds because every stored value is an ArrayList. An unknown type such as
        // "Template" returns null and ends the call with the map unchanged.
        List channelList = (ArrayList) sPlatform.get(type);
        if (channelList == null) {
            return;
        }

        Iterator iterator = channelList.iterator();
        while (iterator.hasNext()) {
            ChannelInfo channelInfo = (ChannelInfo) iterator.next();
            // Each type has one entry here, so a call adds at most one pair and overwrites any
            // earlier value under the same key.
            channels.put(channelInfo.getKey(), channelInfo.getQualifiedClassName());
        }
    }

    public static String getCheckerClassName() {
        return "com.valretix.room_sigmob.check.SigmobChecker";
    }
}
