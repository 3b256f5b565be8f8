/*
 * Small static string helpers for appending URL parameters, treating null, whitespace or the
 * literal text null as empty, parsing digit-only integers without exceptions, and substituting
 * placeholder keys in one string or a whole array.
 */
package com.calsator.libs.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(url);
        // The parameter is appended as given, without encoding: a.com plus x=1 gives a.com?x=1,
        // and a.com?y=2 plus x=1 gives a.com?y=2&x=1.
        if (!url.contains("?")) {
            addressBuilder.append("?").append(param);
        } else {
            addressBuilder.append("&").append(param);
        }
        return addressBuilder.toString();
    }

    public static boolean isBlank(String str) {
        // The literal text null counts as blank, the same as null or whitespace.
        return str == null || str.trim().length() < 1 || str.equals("null");
    }

    public static int toIntSafe(String str) {
        if (str == null || str.trim().length() < 1) {
            return 0;
        }
        // Only plain digits pass, so signs, spaces and decimals give 0. Digit strings beyond int
        // range make parseInt throw, which also gives 0.
        if (!StringUtils.isNumeric(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String floatToString(float num) {
        // The cast truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
        return String.valueOf((int) num);
    }

    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        // A null argument makes matcher throw NullPointerException, and an empty string does not
        // match.
        return pattern.matcher(str).matches();
    }

    /**
     * 批量替换占位符,包括数组
     */
    public static String[] replaceInArray(String[] array, Map<String, String> replacevalues) {
        if (array == null || array.length < 1) {
            return array;
        }
        // A new array is returned, and blank elements, including null, are copied through
        // unchanged.
        String[] replaceUrls = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            replaceUrls[i] = StringUtils.replacePlaceholders(array[i], replacevalues);
        }
        return replaceUrls;
    }

    /**
     * 使用替换数组中占位符
     * 得到真实url
     *
     * @param text               需要模版数据
     * @param replaceStringArray 替换对象
     * @return 替换完成后的字符串
     */
    public static String replacePlaceholders(String text, Map<String, String> replaceStringArray) {
        if (StringUtils.isBlank(text) || replaceStringArray == null || replaceStringArray.isEmpty()) {
            return text;
        }
        for (Map.Entry<String, String> entry : replaceStringArray.entrySet()) {
            // Keys are replaced literally, not as regex, in the map's iteration order, so a later
            // key can rewrite text inserted by an earlier value. A null key or value makes replace
            // throw.
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * 空字符串过滤
     *
     * @param value
     * @return
     */
    public static String nullToEmpty(String value) {
        if (value == null || value.trim().length() < 1 || value.equals("null")) {
            value = "";
        }
        return value;
    }
}
