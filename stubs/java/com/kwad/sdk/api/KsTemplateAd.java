// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsTemplateAd): one template ad, rendered as a view showing the
// app and position it was loaded for.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class KsTemplateAd {
    private final String mAppId;
    private final String mPosId;

    KsTemplateAd(String appId, String posId) {
        mAppId = appId;
        mPosId = posId;
    }

    public View getAdView(Context context) {
        TextView view = new TextView(context);
        view.setText("Kuaishou ad " + mPosId + " (app " + mAppId + ")");
        view.setContentDescription("ks_template_ad");
        return view;
    }
}
