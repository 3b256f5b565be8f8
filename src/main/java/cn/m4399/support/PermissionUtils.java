package cn.m4399.support;

import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextHolder.getContext().checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
