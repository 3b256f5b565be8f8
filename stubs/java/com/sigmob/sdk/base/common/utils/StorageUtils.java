// Stand-in for the Sigmob base SDK's StorageUtils: the material download folder, under java.io.tmpdir
// (on Android the app's cache folder).
package com.sigmob.sdk.base.common.utils;

import java.io.File;

public final class StorageUtils {

    public static String getDownloadDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "sigmob" + File.separator + "download");
        dir.mkdirs();
        return dir.getPath();
    }
}
