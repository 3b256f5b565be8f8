package com.valretix.core.strategy;

import android.app.Activity;
import android.content.Context;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.factory.ChannelRegistry;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.lang.ref.WeakReference;

/** Feed: the adapter the config names for the block id loads the items; they go straight to the app's listener. */
public class FeedAdStrategy {
    private static final String TYPE = "Feed";
    private static final FeedAdStrategy INSTANCE = new FeedAdStrategy();

    private WeakReference<Context> mContext = new WeakReference<>(null);

    public static FeedAdStrategy getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        mContext = new WeakReference<Context>(activity);
    }

    public void loadAd(FeedAdParams params, FeedAdLoadListener listener) {
        String blockId = params.getBlockId();
        ChannelRegistry.Choice<BaseFeedAdAdapter> choice = ChannelRegistry.choose(TYPE, blockId, BaseFeedAdAdapter.class);
        if (choice == null) {
            listener.onAdError(ValretixAdsError.CONFIG_ERROR.ordinal(), "No usable feed channel for block id " + blockId);
            return;
        }
        AggregationConfigParser.Block block = choice.block;
        choice.adapter.setThirdPartyInfo(block.getThirdPartyName(), block.getAppKey(), block.getThirdPartyBlockID());
        choice.adapter.preload(mContext.get(), new AdRequest(blockId, params), listener);
    }
}
