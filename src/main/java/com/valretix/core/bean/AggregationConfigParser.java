package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the aggregation config: {"Banner": {"ourBlockId": [{"thirdPartyName", "appKey", "appSecret",
 * "thirdPartyBlockId", "priority", "rate", "showNumber"}, ...]}, "Interstitial": {...}, ...}.
 */
public class AggregationConfigParser {

    /** ad type -> our block id -> that block's config */
    public static Map<String, Map<String, RealConfig>> parse(String json) throws JSONException {
        Map<String, Map<String, RealConfig>> types = new HashMap<>();
        JSONObject root = new JSONObject(json);
        Iterator<String> typeNames = root.keys();
        while (typeNames.hasNext()) {
            String type = typeNames.next();
            JSONObject blocks = root.getJSONObject(type);
            Map<String, RealConfig> byBlockId = new HashMap<>();
            Iterator<String> blockIds = blocks.keys();
            while (blockIds.hasNext()) {
                String blockId = blockIds.next();
                byBlockId.put(blockId, new RealConfig(blockId, blocks.getJSONArray(blockId)));
            }
            types.put(type, byBlockId);
        }
        return types;
    }

    /** One block id's config: the third-party blocks in the order they are tried. */
    public static class RealConfig {
        private final String mOurBlockId;
        private final List<Block> mBlocks = new ArrayList<>();

        RealConfig(String ourBlockId, JSONArray entries) throws JSONException {
            mOurBlockId = ourBlockId;
            for (int i = 0; i < entries.length(); i++) {
                mBlocks.add(new Block(ourBlockId, entries.getJSONObject(i)));
            }
        }

        public String getOurBlockId() {
            return mOurBlockId;
        }

        public List<Block> getBlocks() {
            return mBlocks;
        }
    }

    public static class Block {
        private final String mOurBlockId;
        private final String mThirdPartyName;
        private final String mAppKey;
        private final String mAppSecret;
        private final String mThirdPartyBlockId;
        private final boolean mPriority;
        private final int mRate;
        private final int mShowNumber;

        Block(String ourBlockId, JSONObject entry) {
            mOurBlockId = ourBlockId;
            mThirdPartyName = entry.optString("thirdPartyName");
            mAppKey = entry.optString("appKey");
            mAppSecret = entry.optString("appSecret");
            mThirdPartyBlockId = entry.optString("thirdPartyBlockId");
            mPriority = entry.optBoolean("priority");
            mRate = entry.optInt("rate");
            mShowNumber = entry.optInt("showNumber");
        }

        public String getOurBlockID() {
            return mOurBlockId;
        }

        public String getThirdPartyName() {
            return mThirdPartyName;
        }

        public String getAppKey() {
            return mAppKey;
        }

        public String getAppSecret() {
            return mAppSecret;
        }

        public String getThirdPartyBlockID() {
            return mThirdPartyBlockId;
        }

        public boolean isPriority() {
            return mPriority;
        }

        public int getRate() {
            return mRate;
        }

        public int getShowNumber() {
            return mShowNumber;
        }
    }
}
