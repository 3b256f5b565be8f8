package com.valretix.openapi.other;

import com.valretix.openapi.MGVideoAd;

/** A video callback that hears the start as onLenovoVideoStart() instead of onPlay(). */
public interface LenovoVideoCallback extends MGVideoAd.VideoCallback {
    void onLenovoVideoStart();
}
