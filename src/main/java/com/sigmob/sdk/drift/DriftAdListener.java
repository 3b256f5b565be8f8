package com.sigmob.sdk.drift;

import com.sigmob.sdk.base.models.SigmobError;

public interface DriftAdListener {
    void onDriftAdError(SigmobError error, String placementId);

    void onDriftAdReceive(String placementId);

    void onDriftAdPresent(String placementId);

    void onDriftAdClose(String placementId);
}
