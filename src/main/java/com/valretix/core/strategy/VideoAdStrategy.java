package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixVideoAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.BaseVideoPlatform;

import java.util.HashMap;
import java.util.Map;

/** Reward video: per block id, the adapter the config names; events are keyed by adapter (they may carry no block id). */
public class VideoAdStrategy {
    private static final String TAG = "ValretixAds_VideoAdStrategy";
    private static final String TYPE = "Video";
    private static final VideoAdStrategy INSTANCE = new VideoAdStrategy();

    private final Map<String, Holder> mHolders = new HashMap<>();

    public static VideoAdStrategy get() {
        return INSTANCE;
    }

    public void init(Activity activity, String blockId, ValretixVideoAd.AdListener listener) {
        ChannelRegistry.Choice<BaseVideoPlatform> choice = ChannelRegistry.choose(TYPE, blockId, BaseVideoPlatform.class);
        if (choice == null) {
            listener.onAdLoadFailed(ValretixAdsError.CONFIG_ERROR.ordinal(), "No usable video channel for block id " + blockId);
            return;
        }
        Holder holder = new Holder(blockId, choice.adapter, choice.block, listener);
        mHolders.put(blockId, holder);
        AggregationConfigParser.Block block = choice.block;
        choice.adapter.preload(activity, block.getAppKey(), block.getThirdPartyBlockID(), block.getAppSecret(), holder);
    }

    public void show(Activity activity, String blockId) {
        Holder holder = mHolders.get(blockId);
        if (holder == null) {
            LogUtil.w(TAG, "No video loaded for block id " + blockId);
            return;
        }
        holder.platform.show(activity, holder.block.getThirdPartyBlockID(), blockId);
    }

    public boolean isReady(String blockId) {
        Holder holder = mHolders.get(blockId);
        return holder != null && holder.platform.getStatusCode() == 2;
    }

    private static class Holder implements VideoEventListener {
        final String blockId;
        final BaseVideoPlatform platform;
        final AggregationConfigParser.Block block;
        final ValretixVideoAd.AdListener listener;

        Holder(String blockId, BaseVideoPlatform platform, AggregationConfigParser.Block block,
               ValretixVideoAd.AdListener listener) {
            this.blockId = blockId;
            this.platform = platform;
            this.block = block;
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(String reportedBlockId) {
            listener.onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(String reportedBlockId, ValretixAdsError error, String errorMsg) {
            listener.onAdLoadFailed(error.ordinal(), errorMsg);
        }

        @Override
        public void onVideoStarted(String reportedBlockId, String platformName) {
            listener.onAdDisplayed(blockId);
        }

        @Override
        public void onVideoClicked(String reportedBlockId) {
            listener.onAdClicked(blockId);
        }

        @Override
        public void onVideoFinished(String reportedBlockId, boolean award) {
            listener.onAdDismissed(blockId, award);
        }

        @Override
        public void onPlayFailed(String reportedBlockId) {
            listener.onAdError(blockId, ValretixAdsError.SHOW_ERROR.ordinal(), platform.getPlatformName() + " video failed to play");
        }

        @Override
        public void onUnlockPlatform(int state) {
            LogUtil.d(TAG, platform.getPlatformName() + " unlock state " + state);
        }
    }
}
