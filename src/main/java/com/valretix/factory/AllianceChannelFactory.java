package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllianceChannelFactory {

    private static final Map sPlatform = new HashMap();

    static {
        List videoList = new ArrayList();
        videoList.add(new ChannelInfo("Alliance", "com.valretix.room_alliance.platform.video.AAV"));
        sPlatform.put("Video", videoList);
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
        return "com.valretix.room_alliance.check.AllianceChecker";
    }
}
