// Stand-in for the Oneway SDK (mobi.oneway.export.Ad.OnewaySdk): takes the publisher id the ads are loaded for.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.text.TextUtils;

public class OnewaySdk {
    private static volatile String sPublishId;

    public static void configure(Context context, String publishId) {
        if (TextUtils.isEmpty(publishId)) {
            throw new IllegalArgumentException("Oneway publish id is empty");
        }
        sPublishId = publishId;
    }

    public static void setDebugMode(boolean debugMode) {
        // no debug output in the stand-in
    }

    static String getPublishId() {
        return sPublishId;
    }
}
