// Stand-in for the Sigmob base SDK's FileTypeUtils: the image type of a file by its first bytes
// ("gif", "jpg", "png"; "" when unknown or unreadable, never null).
package com.sigmob.sdk.base.common.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileTypeUtils {

    public static String getFileType(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        return "";
    }
}
