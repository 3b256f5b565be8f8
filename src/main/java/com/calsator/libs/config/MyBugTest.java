/*
 * Opens VideoActivity with the advert id and key as intent extras, either from the application
 * context or from a caller activity that wants a result back.
 */
package com.calsator.libs.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ui.activity.VideoActivity;

public class MyBugTest {
    public static boolean BUG_TEST = true;

    public static void startVideoUi(String id, String key) {
        // This is an application context, not an activity, so the new-task flag is needed for
        // startActivity.
        Context context = QYSdk.getAppContext();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("advert_id", id);
        intent.putExtra("advert_key", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startVideoUi(String id, String key, Activity activity, int requestCode,String closeDesc) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("advert_id", id);
        intent.putExtra("advert_key", key);
        intent.putExtra("close_desc", closeDesc);
        // The result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
