/*
 * Turns a JSON config into platform credentials and ad-position routing tables. loadConfig clears
 * the local maps and AdPositionCache, reads "channels" once for each registered platform name,
 * then reads "adInfo" once for each registered ad type, and finally hands the platform map to
 * PlatformDataManager. Positions are keyed as adType + "_" + positionId, and lookups try the local
 * map before falling back to AdPositionCache. Only platforms and ad types known to the registries
 * are read; any other keys in the JSON are ignored.
 */
package com.elvatix.adunion.core.config;

import android.util.Log;

import com.elvatix.adunion.platform.data.PlatformDataManager;
import com.elvatix.adunion.core.registry.AdTypeRegistry;
import com.elvatix.adunion.core.registry.PlatformRegistry;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AdConfigLoader {

    /**
     * Both maps are emptied at the start of every loadConfig, so no entry from an earlier config
     * survives a reload.
     */
    private static Map<String, AdPositionMeta> adPositionMetas = new ConcurrentHashMap<>();
    private static Map<String, PlatformData> platformDatas = new ConcurrentHashMap<>();

    /**
     * 加载的配置信息
     */
    protected static void loadConfig(JSONObject jsonObject) {
        // Clearing first means a config that lacks a section leaves that section empty instead of
        // keeping the old values.
        clearCache();
        parseChannels(jsonObject.optJSONObject("channels"));
        parseAdInfo(jsonObject.optJSONObject("adInfo"));
        // Runs after both parses so the manager gets the filled map; when "channels" is absent it
        // still runs and passes an empty map.
        PlatformDataManager.setPlatformDatas(platformDatas);
    }

    private static void clearCache() {
        AdPositionCache.clear();
        adPositionMetas.clear();
        platformDatas.clear();
    }

    private static void parseChannels(JSONObject channels) {
        if (channels == null) {
            return;
        }

        for (String platformName : PlatformRegistry.getPlatformNames()) {
            JSONObject channelJson = channels.optJSONObject(platformName);
            if (channelJson == null) {
                continue;
            }

            // optString gives an empty string for a missing key, so a listed platform without
            // credentials is still stored, with empty id and secret.
            String channelAppId = channelJson.optString("channelAppId");
            String channelSecretKey = channelJson.optString("channelSecret");
            PlatformData platformData = new PlatformData(platformName, channelAppId, channelSecretKey);
            platformDatas.put(platformName, platformData);
            Log.i("apiservice", "platformData=" + platformData.toString());
        }
    }

    @SuppressWarnings({"ConstantConditions", "WeakerAccess"})
    private static final void parseAdInfo(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }

        for (String adType : AdTypeRegistry.getAdTypes()) { // 各个 adType
            parseAdPositions(adType, adInfo);
        }
    }

    private static void parseAdPositions(String adType, JSONObject adInfo) {
        JSONObject adJson = adInfo.optJSONObject(adType);
        if (adJson == null) {
            return;
        }

        // Each key under an ad type is one of our own position ids, and its value must be an array
        // of channel entries; a value that is not an array is skipped.
        for (Iterator<?> iterator = adJson.keys(); iterator.hasNext(); ) {
            // 解析自有广告位 id
            String auPositionId = String.valueOf(iterator.next()); // 任何一种类型都存在多个广告位id

            // 解析广告位下的第三方数据
            JSONArray channelArrayJson = adJson.optJSONArray(auPositionId);
            if (channelArrayJson == null) {
                continue;
            }

            int arrayLength = channelArrayJson.length();

            // adPositions 集合
            List<AdPosition> adPositions = new ArrayList<>();
            // Array order is kept in adPositions, so the stored list follows the order of the
            // config.
            for (int i = 0; i < arrayLength; i++) {
                JSONObject channelJson = channelArrayJson.optJSONObject(i);
                Log.i("apiservice", String.format("channelJson = auPosId =%s, platform = %s, position= %s", auPositionId, channelJson.opt("channel"), channelJson.opt("channelPosId")));
                String platform = channelJson.optString("channel");
                String positionId = channelJson.optString("channelPosId");
                AdPosition adPosition = new AdPosition(platform, positionId, auPositionId);
                adPositions.add(adPosition);

                // The meta is rebuilt and stored again on every element with the same growing
                // list, so after the loop the entry holds all entries; an empty array stores
                // nothing. For example, adType "splash" and id "101" with two channels end as key
                // "splash_101" mapping to a meta with both positions.
                String uniqueId = buildPositionKey(adType, auPositionId);
                AdPositionMeta meta = new AdPositionMeta(auPositionId, adPositions);
                adPositionMetas.put(uniqueId, meta);

                AdPositionCache.put(uniqueId, meta);
            }
        }
    }

    private static String buildPositionKey(String adType, String auPositionId) {
        return adType + "_" + auPositionId;
    }

    public static PlatformData getPlatformData(String platform) {
        return platformDatas.get(platform);
    }

    /**
     * The local map is emptied on each load; AdPositionCache is the fallback for keys that are
     * missing from it.
     */
    public static AdPositionMeta getAdPositionMeta(String adType, String auPositionId) {
        String key = buildPositionKey(adType, auPositionId);
        AdPositionMeta meta = adPositionMetas.get(key);
        if (meta == null) {
            meta = AdPositionCache.get(key);
        }

        return meta;

    }
}
