/*
 * Registers a Video-type platform under the Alliance channel key, built on the interstitial base
 * class with the UI destroy hook; it answers status 0 for every placement ID and reports its SDK
 * as not included.
 */
package com.valretix.room_alliance.platform.video;

import android.app.Activity;

import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;

@IChannel(key = "Alliance", type = "Video")
public class AAV extends BaseInsertPlatform implements IUIDestroy {
    @Override
    public int getStatusCode(String placementId) {
        return 0;
    }

    @Override
    public void show(Activity activity, String placementId, String bucketId) {

    }

    @Override
    public boolean isSDKIncluded() {
        return false;
    }

    @Override
    public void preload(Activity activity, String thirdAppKey, String thirdBlockId, String codeId, String camp, InterstitialAdEventListener adInteractListener) {

    }

    @Override
    public void onDestroy() {

    }
}
