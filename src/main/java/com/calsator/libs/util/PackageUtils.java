/*
 * Checks whether a package name appears in the list of installed packages returned by the
 * PackageManager.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageUtils {
    /**
     * 判断手机是否安装了某个应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or name, a failing query or an empty list all give false.
        if (context == null || packageName == null) {
            return false;
        }
        List<PackageInfo> pInfo = null;
        // 获取手机里安装的所有APK信息
        try {
            pInfo = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pInfo == null || pInfo.size() == 0) {
            return false;
        }
        for (PackageInfo pi : pInfo) {
            // Matching is exact and case-sensitive on the full package name.
            if (packageName.equals(pi.packageName)) {
                return true;
            }
        }
        return false;
    }
}
