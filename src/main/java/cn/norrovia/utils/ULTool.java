package cn.norrovia.utils;

import android.app.Activity;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULCop;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Random;

/**
 * 工具
 */
public class ULTool {
    private static final Random random = new Random();

    public static String GetJsonVal(JsonObject json, String key, String def) {
        JsonValue value = json == null ? null : json.get(key);
        if (value == null || value.isNull()) {
            return def;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static int GetJsonValInt(JsonObject json, String key, int def) {
        try {
            return Integer.parseInt(GetJsonVal(json, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject def) {
        JsonValue value = json == null ? null : json.get(key);
        return value != null && value.isObject() ? value.asObject() : def;
    }

    /**
     * 先取在线参数，没有再取配置
     */
    public static String getCopOrConfigString(String key, String def) {
        String cop = ULCop.getCopString(key, null);
        return cop != null ? cop : GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    /**
     * 按概率从参数中选一个；概率为空时等概率
     */
    public static String getProbabilityParamBySplit(String params, String probabilities, String splitRegex) {
        String[] paramArr = params.split(splitRegex);
        String[] probArr = probabilities == null || probabilities.isEmpty() ? new String[0] : probabilities.split(splitRegex);
        int[] weights = new int[paramArr.length];
        int total = 0;
        for (int i = 0; i < paramArr.length; i++) {
            weights[i] = probArr.length == 0 ? 1 : i < probArr.length ? Integer.parseInt(probArr[i].trim()) : 0;
            total += weights[i];
        }
        if (total <= 0) {
            return paramArr[0];
        }
        int pick = random.nextInt(total);
        for (int i = 0; i < paramArr.length; i++) {
            pick -= weights[i];
            if (pick < 0) {
                return paramArr[i];
            }
        }
        return paramArr[paramArr.length - 1];
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
