/*
 * Adds per-material load results to the media callbacks. Success gives the creative type,
 * drawables held through a WeakReference, a size array, URLs and optional extras; failure gives an
 * optional drawable, the size and extras.
 */
package com.calsator.libs.open;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public interface QYMediaListenerExtend extends QYMediaListener {

    /**
     * 广告View素材加载成功
     */
    void onAdViewLoadSuccess(int creativeType, @Nullable WeakReference<List<Drawable>> drawable, int[] size, @NonNull List<String> urls, @Nullable List<String> extra);

    /**
     * 广告View素材加载失败
     */
    void onAdViewLoadFailed(int creativeType, @Nullable Drawable drawable, int[] size, @NonNull List<String> extra);

}
