package com.calsator.libs.cache;

import com.calsator.libs.util.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地SDK配置: saveConfig写入, 下次启动readConfig读回
 */
public class ConfigLoader {

    public static final String SDK_CONFIG = "sdk_config.json";

    public static final String CONFIG_FILE = SDK_CONFIG;

    public static String readConfig(String name) {
        File file = new File(FileHelper.getDataPath(), name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveConfig(String json, String name) {
        try (OutputStream out = new FileOutputStream(new File(FileHelper.getDataPath(), name))) {
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
