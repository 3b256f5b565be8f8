package cn.norrovia.base;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * 在线参数（cop）：UL 配置中的 "cop" 对象
 */
public class ULCop {
    private static final String TAG = "ULCop";
    public static String ADV_NATIVE_RESPONSE_CACHE_TIMEOUT = "s_sdk_adv_native_response_cache_timeout";

    private static JsonObject copInfo;

    public static void initCopInfo(Context context) {
        copInfo = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "cop", new JsonObject());
        ULLog.i(TAG, "cop: " + copInfo);
    }

    private static JsonObject getCopInfo() {
        if (copInfo == null) {
            initCopInfo(ULApplication.getMApplication());
        }
        return copInfo;
    }

    public static String getCopString(String key, String def) {
        return ULTool.GetJsonVal(getCopInfo(), key, def);
    }

    public static int getCopIntRange(String key, int def, int min, int max) {
        int value = ULTool.GetJsonValInt(getCopInfo(), key, def);
        return Math.max(min, Math.min(max, value));
    }
}
