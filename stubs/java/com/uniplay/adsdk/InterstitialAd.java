// Stand-in for the Uniplay SDK (com.uniplay.adsdk.InterstitialAd): an interstitial for a Uniplay app id.
// loadInterstitialAd() answers on the main thread (an empty app id fails); showInterstitialAd() opens a dialog with
// the ad and a close button: tap the ad -> onInterstitialAdClick, close -> onInterstitialAdClose.
package com.uniplay.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final String mAppId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Activity activity, String appId) {
        mAppId = appId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAppId)) {
                    mListener.onInterstitialAdFailed("app id is empty");
                    return;
                }
                mReady = true;
                mListener.onInterstitialAdReady();
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return mReady;
    }

    public void showInterstitialAd(Activity activity) {
        if (!mReady) {
            mListener.onInterstitialAdFailed("no ad loaded for " + mAppId);
            return;
        }
        mReady = false;
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("uniplay_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ad = new TextView(activity);
        ad.setText("Uniplay interstitial for " + mAppId);
        ad.setContentDescription("uniplay_ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInterstitialAdClick();
            }
        });
        layout.addView(close);
        layout.addView(ad);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onInterstitialAdClose();
            }
        });
        dialog.show();
        mListener.onInterstitialAdShow();
    }
}
