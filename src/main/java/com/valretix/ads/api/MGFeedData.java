package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

public interface MGFeedData {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    double getRating();

    String getActionText();

    void registerView(ViewGroup parentView, ViewGroup container, List<View> clickViews,
                      List<View> creativeViews, MGFeedAd.FeedADInteractCallback listener);

    void release();
}
