package com.valretix.ads.checker.checker;

import android.content.Context;

import java.io.InputStream;

public class PackageChecker {
    public static boolean isAssetsFileExist(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
