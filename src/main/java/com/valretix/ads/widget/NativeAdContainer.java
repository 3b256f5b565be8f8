package com.valretix.ads.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The app's container for a native ad's views. */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
