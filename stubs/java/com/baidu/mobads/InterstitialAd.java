// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.InterstitialAd): an interstitial for a placement id.
// loadAd() fetches on the main thread (an empty placement fails); showAd() lays the ad over the activity's content
// with a close button: tap the ad -> onAdClick, close -> onAdDismissed.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final String mPlaceId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context, String placeId) {
        mPlaceId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlaceId)) {
                    mListener.onAdFailed("placement id is empty");
                    return;
                }
                mReady = true;
                mListener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            mListener.onAdFailed("no ad loaded for " + mPlaceId);
            return;
        }
        mReady = false;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("Baidu interstitial for " + mPlaceId);
        ad.setContentDescription("baidu_interstitial_ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick(InterstitialAd.this);
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("baidu_interstitial_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(overlay);
                mListener.onAdDismissed();
            }
        });
        overlay.addView(ad);
        overlay.addView(close);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdPresent();
    }
}
