/*
 * Formats a count of seconds as minutes and seconds in mm:ss form.
 */
package com.calsator.libs.util;

public class TimeFormatter {

    /**
     * 格式化播放时间
     *
     * @param time 以秒为单位的时间
     * @return 00:00
     */
    public static String formatDuration(final int time) {
        if (time < 60) {
            String.format("%02d:%02d", 0, time);
        }
        // Whole hours are dropped by the modulo: 3725 seconds gives 02:05, and 59 seconds gives
        // 00:59.
        int minute = time / 60 % 60;
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }

}
