// Stand-in for the Oneway SDK (mobi.oneway.export.Ad.OWRewardedAd): the reward video of the configured publisher.
// init() loads one video on the main thread (fails if OnewaySdk is not configured); show() plays it: onAdShow, then
// the video runs to its end: onAdFinish and onAdClose with COMPLETED; the video is then used up.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardedAd {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static volatile OWRewardedAdListener sListener;
    private static volatile boolean sReady;
    private static int sImpressions;

    public static void init(Activity activity, OWRewardedAdListener listener) {
        sListener = listener;
        sReady = false;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (OnewaySdk.getPublishId() == null) {
                    sListener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "OnewaySdk.configure was not called");
                    return;
                }
                sReady = true;
                sListener.onAdReady();
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity, final String tag) {
        if (!sReady) {
            sListener.onSdkError(OnewaySdkError.SHOW_ERROR, "no video ready for " + tag);
            return;
        }
        sReady = false;
        final String impressionId = OnewaySdk.getPublishId() + "-" + tag + "-" + (++sImpressions);
        final OWRewardedAdListener listener = sListener;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(impressionId);
            }
        });
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFinish(impressionId, OnewayAdCloseType.COMPLETED, impressionId.hashCode() + "");
                listener.onAdClose(impressionId, OnewayAdCloseType.COMPLETED);
            }
        });
    }
}
