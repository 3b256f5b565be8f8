/*
 * Builds a static registry that maps ad-type keys ("Video", "Interstitial", "Template") to lists
 * of channel entries. Each entry pairs a channel key with the fully qualified name of the class
 * that implements it. The registry is filled once in the static initializer and only read
 * afterwards, when injectTo copies one type's pairs into a caller's map. It also supplies the
 * qualified name of a checker class.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KuaishouChannelFactory {

    /**
     * Keyed by ad-type string, and each value is an ArrayList of ChannelInfo.
     */
    private static final Map sPlatform = new HashMap();

    static {
        List videoList = new ArrayList();
        videoList.add(new ChannelInfo("Kuaishou", "com.valretix.room_kuaishou.platform.video.KuaiShouVideo"));
        sPlatform.put("Video", videoList);

        // 插屏
        List interstitialList = new ArrayList();
        interstitialList.add(new ChannelInfo("Kuaishou", "com.valretix.room_kuaishou.platform.interstitial.KuaiShouIntestitial"));
        // There are two entries for this type, so injectTo("Interstitial", ...) adds both keys to
        // the target map.
        interstitialList.add(new ChannelInfo("Kuaishou_CY", "com.valretix.room_kuaishou.platform.interstitial.KuaiShou_CYInterstitial"));
        sPlatform.put("Interstitial", interstitialList);

        // 模版
        List nativeList = new ArrayList();
        nativeList.add(new ChannelInfo("Kuaishou", "com.valretix.room_kuaishou.platform.natived.KuaiShouTemplateAd"));
        sPlatform.put("Template", nativeList);
    }

    /**
     * Does nothing when channels is null or the type has no entry, e.g. "Splash" here. An existing
     * map entry under the same key is overwritten by put.
     */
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
        return "com.valretix.room_kuaishou.check.KuaiShouCheck";
    }
}
