package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixInterstitialAd;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;

import java.util.HashMap;
import java.util.Map;

/** Interstitial: per block id, the adapter the config names; its events go to the app's listeners. */
public class InsertAdStrategy {
    private static final String TYPE = "Interstitial";
    private static final InsertAdStrategy INSTANCE = new InsertAdStrategy();

    private final Map<String, Holder> mHolders = new HashMap<>();

    public static InsertAdStrategy get() {
        return INSTANCE;
    }

    public void init(Activity activity, String blockId, ValretixInterstitialAd.AdLoadListener listener) {
        ChannelRegistry.Choice<BaseInsertPlatform> choice = ChannelRegistry.choose(TYPE, blockId, BaseInsertPlatform.class);
        if (choice == null) {
            listener.onAdLoadFailed(blockId, ValretixAdsError.CONFIG_ERROR.ordinal(), "No usable interstitial channel for block id " + blockId);
            return;
        }
        Holder holder = new Holder(blockId, choice.adapter, choice.block, listener);
        mHolders.put(blockId, holder);
        AggregationConfigParser.Block block = choice.block;
        choice.adapter.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(), blockId, holder);
    }

    public void showAd(Activity activity, String blockId, ValretixInterstitialAd.AdInteractionListener listener) {
        Holder holder = mHolders.get(blockId);
        if (holder == null) {
            listener.onAdError(ValretixAdsError.SHOW_ERROR.ordinal(), "No interstitial loaded for block id " + blockId);
            return;
        }
        holder.interactionListener = listener;
        holder.platform.show(activity, holder.block.getThirdPartyBlockID(), blockId);
    }

    public boolean isReady(String blockId, boolean b) {
        Holder holder = mHolders.get(blockId);
        return holder != null && holder.platform.getStatusCode(blockId) == 2;
    }

    private static class Holder implements InterstitialAdEventListener {
        final String blockId;
        final BaseInsertPlatform platform;
        final AggregationConfigParser.Block block;
        final ValretixInterstitialAd.AdLoadListener loadListener;
        ValretixInterstitialAd.AdInteractionListener interactionListener;

        Holder(String blockId, BaseInsertPlatform platform, AggregationConfigParser.Block block,
               ValretixInterstitialAd.AdLoadListener loadListener) {
            this.blockId = blockId;
            this.platform = platform;
            this.block = block;
            this.loadListener = loadListener;
        }

        @Override
        public void onCacheReady(String reportedBlockId) {
            loadListener.onAdLoaded(blockId);
        }

        @Override
        public void onAdShow(String reportedBlockId, String platformName) {
            if (interactionListener != null) {
                interactionListener.onAdDisplayed();
            }
        }

        @Override
        public void onAdClick(String reportedBlockId) {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        }

        @Override
        public void onAdClose(String reportedBlockId) {
            if (interactionListener != null) {
                interactionListener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailed(String reportedBlockId, ValretixAdsError error, String errorMsg) {
            if (interactionListener == null) {
                loadListener.onAdLoadFailed(blockId, error.ordinal(), errorMsg);
            } else {
                interactionListener.onAdError(error.ordinal(), errorMsg);
            }
        }
    }
}
