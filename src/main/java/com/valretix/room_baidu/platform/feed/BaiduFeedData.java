/*
 * Wraps one Baidu NativeResponse as an MGFeedData. Title, description, icon and image come
 * straight from the response, while the rating is a fixed 0 and the action label is a constant.
 * Rendering is delegated to the adapter that created the wrapper, which receives the response
 * itself as the key for finding it.
 */
package com.valretix.room_baidu.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class BaiduFeedData implements MGFeedData {
    private NativeResponse response;
    private BaseFeedAdAdapter adAdapter;

    public BaiduFeedData(NativeResponse response, BaseFeedAdAdapter adapter) {
        this.response = response;
        this.adAdapter = adapter;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public String getDescription() {
        return response.getDesc();
    }

    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return response.getImageUrl();
    }

    @Override
    public double getRating() {
        return 0;
    }

    @Override
    public String getActionText() {
        return "立即查看";
    }

    @Override
    public void registerView(ViewGroup parentView, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, MGFeedAd.FeedADInteractCallback listener) {
        // Without an adapter, registerView does nothing and the container is left as it was.
        if (adAdapter != null) {
            adAdapter.registerViewForInteraction(parentView, container, clickViews, creativeViews,
                    response, listener);
        }

    }

    @Override
    public void release() {

    }
}
