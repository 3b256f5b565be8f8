package com.valretix.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.platform.banner.BaseBannerPlatform;

import java.util.HashMap;
import java.util.Map;

/** Banner: the adapter the config names for a block id, kept per block id; its lifecycle goes to the app. */
public class BannerStrategy {
    private static final String TYPE = "Banner";
    private static final BannerStrategy INSTANCE = new BannerStrategy();

    private final Map<String, Holder> mHolders = new HashMap<>();

    public static BannerStrategy getInstance() {
        return INSTANCE;
    }

    public void load(AdSlot adSlot, Activity activity, ValretixBannerAd.AdLoadListener listener) {
        String blockId = adSlot.getBlockId();
        Holder holder = mHolders.get(blockId);
        if (holder == null) {
            ChannelRegistry.Choice<BaseBannerPlatform> choice = ChannelRegistry.choose(TYPE, blockId, BaseBannerPlatform.class);
            if (choice == null) {
                listener.onAdLoadFailed(blockId, ValretixAdsError.CONFIG_ERROR.ordinal(), "No usable banner channel for block id " + blockId);
                return;
            }
            holder = new Holder(blockId, choice.adapter);
            choice.adapter.setUp(blockId, choice.block.getAppKey(), choice.block.getThirdPartyBlockID(), holder);
            mHolders.put(blockId, holder);
        }
        holder.loadListener = listener;
        holder.platform.load(activity);
    }

    public void chooseAndShow(String blockId, ViewGroup container, Activity activity,
                              ValretixBannerAd.AdInteractionListener listener) {
        Holder holder = mHolders.get(blockId);
        if (holder == null) {
            listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), "No banner loaded for block id " + blockId);
            return;
        }
        holder.interactionListener = listener;
        holder.platform.show(container, activity);
    }

    public void release(String blockId) {
        Holder holder = mHolders.remove(blockId);
        if (holder != null) {
            holder.platform.onDestroy();
        }
    }

    public boolean isLoadSuccessful(String blockId) {
        Holder holder = mHolders.get(blockId);
        return holder != null && holder.platform.getStatus() == 11;
    }

    private static class Holder implements BaseBannerPlatform.LifeCycleObserver {
        final String blockId;
        final BaseBannerPlatform platform;
        ValretixBannerAd.AdLoadListener loadListener;
        ValretixBannerAd.AdInteractionListener interactionListener;

        Holder(String blockId, BaseBannerPlatform platform) {
            this.blockId = blockId;
            this.platform = platform;
        }

        @Override
        public void onLifeCycle(int status, String msg) {
            String errorMsg = msg != null ? msg : platform.getDspName() + " banner status " + status;
            if (status == 11) {
                loadListener.onAdLoaded(blockId);
            } else if (status == 12) {
                loadListener.onAdLoadFailed(blockId, ValretixAdsError.THIRD_PARTY_ERROR.ordinal(), errorMsg);
            } else if (interactionListener == null) {
                return;
            } else if (status == 13) {
                interactionListener.onAdDisplay(blockId);
            } else if (status == 14) {
                interactionListener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), errorMsg);
            } else if (status == 16) {
                interactionListener.onAdClose(blockId);
            }
        }

        @Override
        public void onClick() {
            if (interactionListener != null) {
                interactionListener.onAdClicked(blockId);
            }
        }
    }
}
