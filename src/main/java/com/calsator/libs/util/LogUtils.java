/*
 * Logging facade whose methods do nothing; arguments such as concatenated strings are still built
 * before each call.
 */
package com.calsator.libs.util;

/**
 * @Description: log统一工具, 当前版本不输出日志
 */

public final class LogUtils {

    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void log(String tag, String msg) {
    }


}
