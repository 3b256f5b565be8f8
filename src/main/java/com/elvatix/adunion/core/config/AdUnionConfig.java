package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.registry.AdTypeRegistry;
import com.elvatix.adunion.core.registry.PlatformRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Hands the AdUnion config (read by AdUnionSDK.init) to AdConfigLoader, the only way in from outside this package.
 */
public class AdUnionConfig {

    public static void load(JSONObject json) {
        PlatformRegistry.setPlatformNames(keys(json.optJSONObject("channels")));
        AdTypeRegistry.setAdTypes(keys(json.optJSONObject("adInfo")));
        AdConfigLoader.loadConfig(json);
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        }
        return keys;
    }
}
