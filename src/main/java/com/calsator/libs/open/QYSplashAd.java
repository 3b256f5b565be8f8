/*
 * Shows a splash ad inside a host container and passes its lifecycle on to a QYSplashListener. The
 * constructor inflates the ad view and starts loading at once, so callbacks can fire before
 * construction returns. On success the view replaces the container's children. Dismissal is
 * reported at most once, and the host must forward pause, resume and destroy to the view.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.widget.SplashAdView;

public class QYSplashAd {

    private Context context;
    private SplashAdView splashAdView;
    private ViewGroup viewGroup;
    private String id;
    private String key;
    private QYSplashListener listener;

    public QYSplashAd(Context context, ViewGroup viewGroup, String posId, String advKey, QYSplashListener listener) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.id = posId;
        this.key = advKey;
        this.listener = listener;
        initView();
        load();
    }

    private void initView() {
        // Inflated with the container as parent so it gets matching layout params, but not
        // attached; onSuccess attaches it.
        splashAdView = (SplashAdView) LayoutInflater.from(context).inflate(R.layout.qys_splash_ad, viewGroup, false);

    }

    private void load() {
        // A non-null ErrorCode ends the load here: the listener gets its code and message, and the
        // inflated view is never added to the container.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }

        splashAdView.load(id, key, new SplashAdView.OnSplashListener() {

            // True when the last click opened another screen; dismissal then waits for the next
            // window-visibility change.
            private boolean openOtherActivity;
            private boolean isHaveDismissed = false;//防止重复关闭

            @Override
            public void onClose() {
                adDismissedListener();
            }

            @Override
            public void onClick(boolean isDispatch) {
                openOtherActivity = isDispatch;
                if (listener != null) {
                    listener.onAdClick();
                    // A click that opened no other screen ends the ad at once, but only when a
                    // listener is set.
                    if (!isDispatch) {
                        adDismissedListener();
                    }
                }
            }

            @Override
            public void onWindowVisibilityChanged() {
                // Runs on any visibility change, not only on hiding, once a dispatched click has
                // been seen.
                if (openOtherActivity) {
                    adDismissedListener();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdError(code, message);
                }
            }

            @Override
            public void onSuccess() {
                viewGroup.removeAllViews();
                viewGroup.addView(splashAdView);
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            // The flag makes onAdDismissed fire once, even if close, click and visibility
            // callbacks all arrive.
            private void adDismissedListener() {
                if (listener != null && !isHaveDismissed) {
                    listener.onAdDismissed();
                    isHaveDismissed = true;//防止重复关闭
                }
            }
        });
    }

    /**
     * These calls go straight to the view, which exists even if the load ended early, because it
     * is inflated first.
     */
    public void onPause() {
        splashAdView.onPause();
    }

    public void onResume() {
        splashAdView.onResume();
    }

    public void onDestroy() {
        splashAdView.onDestroy();
    }

}
