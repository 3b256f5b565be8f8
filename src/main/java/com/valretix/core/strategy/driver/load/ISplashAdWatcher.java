package com.valretix.core.strategy.driver.load;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

/** What a candidate hears from the platform it preloads. */
public interface ISplashAdWatcher {
    void onLoadedSuccess(SplashPlatform platform);

    void onPresent(SplashPlatform platform);

    void onClick();

    void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState finishState);

    void onFailed(SplashPlatform platform, int errorCode, String errorMsg);
}
