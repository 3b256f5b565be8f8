package com.valretix.adx.api.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.valretix.ads.widget.NativeAdContainer;

import java.util.List;

/** A loaded native ad's data, bound to the app's views. */
public interface NativeAdData {
    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    int getAdType();

    void bindAdToView(NativeAdContainer adContainer, List<View> clickViews, List<View> creativeViews,
                      NativeAdInteractionListener listener);
}
