// Stand-in for the Sigmob base SDK's ad loader contract (com.sigmob.sdk.base.common.AdLoader): only its listener.
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

public interface AdLoader {

    interface Listener {
        void onAdLoadStart(BaseAdUnit adUnit);

        void onAdLoaded(BaseAdUnit adUnit);

        void onAdShow(BaseAdUnit adUnit);

        void onAdClick(BaseAdUnit adUnit);

        void onAdClose(BaseAdUnit adUnit);

        void onAdLoadFailed(BaseAdUnit adUnit, String errorMessage);
    }
}
