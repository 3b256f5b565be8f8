package com.sigmob.sdk.drift;

import android.content.Context;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;

final class DriftAdView {

    static DriftAdView create(BaseAdUnit adUnit) {
        return adUnit == null ? null : new DriftAdView();
    }

    void onShow(Context context, int position, BaseAdUnit adUnit) {
        SigmobLog.d("drift show: " + adUnit.getCrid() + " at " + position);
    }

    void onPresent(Context context, int position, BaseAdUnit adUnit) {
        SigmobLog.d("drift present: " + adUnit.getCrid() + " at " + position);
    }
}
