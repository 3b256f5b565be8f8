package com.elvatix.adunion.core.config;

import android.content.Context;

import com.elvatix.adunion.core.registry.AdTypeRegistry;
import com.elvatix.adunion.core.registry.PlatformRegistry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the AdUnion config asset and hands it to AdConfigLoader.
 */
public class AdConfigAsset {

    public static String assetName = "adunion_config.json";

    public static void load(Context context) throws Exception {
        InputStream in = context.getAssets().open(assetName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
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
