/*
 * Blank-string check used to validate HttpTask requests.
 */
package com.calsator.libs.http;

public class StringUtils {

    public static boolean isBlank(String content) {
        // trim strips whitespace, so a string of spaces counts as blank.
        if (content == null || content.trim().length() < 1) {
            return true;
        }
        return false;
    }
}
