/*
 * Resolves the SDK's storage directories, creating them on demand, and deletes single files.
 */
package com.calsator.libs.util;

import android.os.Build;
import android.os.Environment;

import com.calsator.libs.QYSdk;

import java.io.File;

/**
 * @Description: 文件转换目录
 */
public class FileHelper {

    /**
     * 获取指定目录
     */
    public static File getDirectory(String dir) {
        File rootFile;
        // With external storage mounted, the app-specific external files directory is used;
        // otherwise the internal cache directory, which needs QYSdk's context to be set.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && QYSdk.getAppContext() != null) {
                rootFile = new File(QYSdk.getAppContext().getExternalFilesDir(null), dir);
            } else {
                rootFile = new File(Environment.getExternalStorageDirectory(), dir);
            }
        } else {
            rootFile = new File(QYSdk.getAppContext().getCacheDir(), dir);
        }
        // Creates missing directories so callers get an existing path; the mkdirs result is not
        // checked.
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return rootFile;
    }

    /**
     * 获取下载路径
     */
    public static String getDownloadPath() {
        // The leading slash is resolved under the chosen root, and getPath drops the trailing
        // slash.
        return getDirectory("/qys/download/").getPath();
    }

    /**
     * 获取数据路径
     */
    public static String getDataPath() {
        return getDirectory("/qys/data/").getPath();
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String path){
        if(StringUtils.isBlank(path))
            return false;
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file){
        // Only regular files are deleted; a directory, a missing path or null returns false.
        if(file == null || !file.isFile()){
            return false;
        }
        return  file.delete();
    }
}
