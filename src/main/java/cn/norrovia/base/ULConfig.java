package cn.norrovia.base;

import android.app.Application;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * UL 配置：assets/ul_config.json，读取一次
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ul_config.json";

    private static JsonObject configJsonObject;

    public static JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            Application app = ULApplication.getMApplication();
            if (app == null) {
                return new JsonObject();
            }
            try (InputStreamReader reader = new InputStreamReader(app.getAssets().open(CONFIG_FILE), "UTF-8")) {
                configJsonObject = JsonObject.readFrom(reader);
            } catch (Exception e) {
                ULLog.e(TAG, "config " + CONFIG_FILE + " not read: " + e);
                configJsonObject = new JsonObject();
            }
        }
        return configJsonObject;
    }

    /**
     * 按配置中 key 所列的类名创建对象（ul_applications, ul_modules）
     */
    public static <T> List<T> createByName(String key, Class<T> type) {
        List<T> result = new ArrayList<T>();
        JsonValue names = getConfigJsonObject().get(key);
        if (names == null || !names.isArray()) {
            return result;
        }
        for (JsonValue name : names.asArray()) {
            try {
                result.add(type.cast(Class.forName(name.asString()).newInstance()));
            } catch (Exception e) {
                ULLog.e(TAG, key + ": " + name + " not created: " + e);
            }
        }
        return result;
    }
}
