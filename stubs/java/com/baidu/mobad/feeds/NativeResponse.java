// Stand-in for the Baidu Mobads feed SDK (com.baidu.mobad.feeds.NativeResponse): one feed item.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    /** Exposure is reported once the view is attached to a window; a tap on the view is a click. */
    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }
}
