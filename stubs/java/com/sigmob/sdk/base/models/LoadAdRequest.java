// Stand-in for the Sigmob base SDK's LoadAdRequest: what an ad request asks for (the last two arguments are
// passed as null by every caller and are not sent).
package com.sigmob.sdk.base.models;

import java.util.Map;

public class LoadAdRequest {
    private final String uid;
    private final String placementId;
    private final int adType;

    public LoadAdRequest(String uid, String placementId, int adType, String extra, Map<String, Object> options) {
        this.uid = uid;
        this.placementId = placementId;
        this.adType = adType;
    }

    public String getUid() {
        return uid;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }
}
