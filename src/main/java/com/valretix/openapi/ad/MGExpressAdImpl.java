/*
 * Loads express native ads through a shared strategy singleton and relays the outcome to the
 * user's callback. load checks SDK readiness, then the activity and block id, before it sets
 * alreadyCallLoad and hands the slot to ExpressNativeAdStrategy. The inner listener decodes the
 * generic AdEvent by its numeric type code.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements MGExpressAd {

    private AdSlot mAdSlot;
    private LoadListener mLoadListener;

    public MGExpressAdImpl(Activity activity, AdSlot adSlot, MGExpressAd.ExpressAdLoadCallback callback) {
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
        mLoadListener = new LoadListener();
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        // TextUtils.isEmpty covers both a null and an empty block id, and either one fails with
        // code -1.
        if (mActivity.get() == null || TextUtils.isEmpty(mAdSlot.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        ExpressNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mLoadListener);
    }

    private class LoadListener implements AdEventListener {

        @Override
        public void onEvent(AdEvent event) {
            // Type 1 carries the loaded ad list as extras[0], and type 2 carries an AdError there.
            // Any other type code falls through the switch and is ignored.
            switch (event.getType()) {
                // loaded
                case 1: {
                    if (mCallback != null) {
                        // This is a raw List cast, so the element type is whatever the strategy
                        // put in the event.
                        mCallback.onLoaded((List) event.getExtras()[0]);
                    }
                    break;
                }
                // load failed
                case 2: {
                    if (mCallback != null) {
                        // The cast and field reads happen only when a callback exists, so with a
                        // null callback the extras are never touched.
                        AdError adError = (AdError) event.getExtras()[0];
                        mCallback.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    break;
                }
            }
        }
    }
}
