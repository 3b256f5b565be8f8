/*
 * Wraps a shared feed strategy singleton for the public feed ad interface. The constructor
 * initializes the strategy with the activity. load validates and forwards the params, and a fresh
 * listener for each load passes the resulting data list or error to the callback.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    FeedAdParams mParams;

    public MGFeedAdImpl(Activity activity, FeedAdParams params, MGFeedAd.FeedADLoadCallback callback) {
        // params must be non-null here, because its block id is read at construction.
        super(activity, params.getBlockId(), callback);
        mParams = params;
        // This runs on every construction, so each new instance initializes the singleton again
        // with its own activity.
        FeedAdStrategy.getInstance().init(activity);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        if (mActivity.get() == null || mParams == null || TextUtils.isEmpty(mParams.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity, params adn blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // A new listener is created on each call, and each one reports to this instance's
        // callback.
        FeedAdStrategy.getInstance().loadAd(mParams, new LoadListener());
    }

    private class LoadListener implements FeedAdLoadListener {
        @Override
        public void onAdError(int errCode, String error) {
            if (mCallback != null) {
                mCallback.onLoadFailed(errCode, error);
            }
        }

        @Override
        public void onAdLoaded(List<MGFeedData> datas) {
            if (mCallback != null) {
                mCallback.onLoaded(datas);
            }
        }
    }
}
