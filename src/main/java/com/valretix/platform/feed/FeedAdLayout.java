package com.valretix.platform.feed;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a feed adapter puts its third-party view in. */
public class FeedAdLayout extends FrameLayout {
    public FeedAdLayout(Context context) {
        super(context);
    }
}
