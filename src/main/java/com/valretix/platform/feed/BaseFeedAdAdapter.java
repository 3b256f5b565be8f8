package com.valretix.platform.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/** A feed adapter. Status codes: 0 idle, 1 loading, 2 ready, 3 delivered, 4 failed. */
public abstract class BaseFeedAdAdapter {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected String mThirdPartyAppKey;
    protected String mThirdPartyBlockId;
    protected String mSolicitedPlatformName;

    public abstract boolean isSDKIncluded();

    public abstract int getStatusCode();

    public abstract boolean isTimeout();

    public abstract void preload(Context context, AdRequest adRequest, FeedAdLoadListener listener);

    public abstract void registerViewForInteraction(ViewGroup parentView, ViewGroup container, List<View> clickViews,
                                                    List<View> creativeViews, Object object,
                                                    MGFeedAd.FeedADInteractCallback listener);

    public abstract void release(Object object);

    /** The strategy gives the config's keys and the third-party name before preload. */
    public void setThirdPartyInfo(String platformName, String appKey, String blockId) {
        mSolicitedPlatformName = platformName;
        mThirdPartyAppKey = appKey;
        mThirdPartyBlockId = blockId;
    }

    protected void postTask(Runnable task) {
        sMainHandler.post(task);
    }

    protected boolean isVisibleToUser(ViewGroup view) {
        return view != null && view.isShown();
    }
}
