package com.valretix.platform.template;

import android.app.Activity;

import com.valretix.core.strategy.AdEventListener;

/** A template (express) ad adapter: loads ready ad views, AdEvent 1 [List of View] or 2 [AdError]. */
public abstract class BaseTemplatePlatform {

    public abstract void loadAd(Activity activity, String appKey, String thirdBlockId, AdEventListener listener);

    public abstract boolean isSDKIncluded();
}
