// Stand-in for the Sigmob base SDK's logger: writes to android.util.Log under the tag "sigmob".
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

public final class SigmobLog {
    private static final String TAG = "sigmob";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
