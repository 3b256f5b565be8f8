/*
 * Validates download URLs and turns each into a file path in a save directory. The file is named
 * from the URL when it ends in .apk, and from an MD5 of the URL otherwise.
 */
package com.calsator.libs.download;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 下载地址与保存路径相关工具
 */
public class DownloadUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() < 1;
    }

    public static boolean isHttpUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        // Matches both http and https, since only the prefix is checked.
        if (url.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static String fileNameFromUrl(String url) {
        if (!isHttpUrl(url)) {
            return null;
        }
        int last = url.lastIndexOf("/");
        if (last > 0 && url.endsWith(".apk")) {
            return url.substring(last);
        }
        // Hashing gives the same name for the same URL, so a repeat download finds the earlier
        // file.
        return md5(url) + ".apk";
    }

    public static String buildSavePath(String url, String saveDir) {
        String fName = fileNameFromUrl(url);
        if (isBlank(fName)) {
            return null;
        }
        if (isBlank(saveDir)) {
            return null;
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // Creates any missing parent directories; if creation fails or the path is a file, the
            // next check returns null.
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(saveDir);
        if (!saveDir.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(fName);
        return builder.toString();
    }

    public static String md5(String val) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(val.getBytes());
        BigInteger m = new BigInteger(1, md5.digest());
        // Hex form of the digest read as a positive number.
        return m.toString(16);
    }
}
