/*
 * Adapts a shared banner strategy singleton to the public banner ad interface. load and show
 * delegate to BannerStrategy using the slot and its block id, and an inner listener translates
 * strategy events into calls on the user's callback. The callback, activity reference, block id
 * and alreadyCallLoad flag come from BaseAd. isValid returns true only after load or show has set
 * that flag and the strategy reports a successful load. destroy releases the strategy's state for
 * this block id.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;

public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {

    private AdSlot mAdSlot;
    private ProxyListener mProxyListener;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, BannerAdCallback callback) {
        // adSlot must be non-null, and its block id becomes mMediaBlockId in the base class.
        super(activity, adSlot.getBlockId(), callback);
        mAdSlot = adSlot;
        // One listener instance is shared by load and show, so both routes report to the same
        // callback.
        mProxyListener = new ProxyListener();
    }

    @Override
    public void load() {
        // SDK readiness is checked first, so the init message is reported even when the activity
        // is also gone.
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }

        // The activity reference may come back null, and then the load stops and reports code -1.
        if (mActivity.get() == null) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
            return;
        }

        alreadyCallLoad = true;
        BannerStrategy.getInstance().load(mAdSlot, mActivity.get(), mProxyListener);
    }

    @Override
    public void show(ViewGroup container) {
        if (mActivity.get() == null) {
            if (mCallback != null) {
                mCallback.onShowFailed(-1, "activity and blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // Shows by block id rather than by slot, and the strategy picks among the ads it already
        // holds for that id.
        BannerStrategy.getInstance().chooseAndShow(mMediaBlockId, container, mActivity.get(), mProxyListener);
    }

    @Override
    public void destroy() {
        BannerStrategy.getInstance().release(mMediaBlockId);
    }

    @Override
    public boolean isValid() {
        // Without a prior pass through load or show, this returns false without asking the
        // strategy.
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isReady: false, by didn't call load()");
            return false;
        }
        return BannerStrategy.getInstance().isLoadSuccessful(mMediaBlockId);
    }

    /**
     * Maps strategy events one-to-one onto callback methods and ignores the blockId argument. A
     * null callback turns every event into a no-op. onAdError is reported as a show failure, not a
     * load failure.
     */
    private class ProxyListener implements ValretixBannerAd.AdLoadListener, ValretixBannerAd.AdInteractionListener {

        @Override
        public void onAdLoaded(String blockId) {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String blockId, int code, String errorMsg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(code, errorMsg);
            }
        }

        @Override
        public void onAdClicked(String blockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDisplay(String blockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdClose(String blockId) {
            if (mCallback != null) {
                mCallback.onCLose();
            }
        }

        @Override
        public void onAdError(String blockId, int code, String errorMsg) {
            if (mCallback != null) {
                mCallback.onShowFailed(code, errorMsg);
            }
        }
    }
}
