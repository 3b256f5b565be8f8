package com.elvatix.adunion.platform.data;

import com.elvatix.adunion.core.model.PlatformData;

import java.util.Map;

public class PlatformDataManager {

    private static Map<String, PlatformData> platformDatas;

    public static void setPlatformDatas(Map<String, PlatformData> datas) {
        platformDatas = datas;
    }
}
