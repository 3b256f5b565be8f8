/*
 * Wraps one configured splash block together with the concrete platform that loads and shows it,
 * and acts as that platform's callback listener. The caller sets the real platform, then calls
 * preload, which stores the app listener and load watcher and passes this object into the
 * platform's preload. Platform events come back through the SplashAdListener methods, which report
 * to the watcher and forward to the app listener if it is still reachable. The watcher is only
 * assigned in preload, so platform callbacks rely on preload having run first.
 */
package com.valretix.core.strategy.driver.bean;

import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.load.ISplashAdWatcher;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;

/**
 * Description : 这个类是闪屏平台Bean的包装类
 */
public class SplashPlatform implements SplashAdListener {
    private static final String TAG = "ValretixAds_SplashPlatform";
    /**
     * Held weakly so this wrapper does not keep the app listener alive; each forward checks get()
     * for null and logs instead when it is gone.
     */
    private WeakReference<IValretixAdsListener> that;
    private ISplashAdWatcher mWatch;
    private SplashBlock mBlock;
    private BaseSplashPlatform realPlatform;
    /**
     * Marks a loaded ad held for later display; setCache raises it and show clears it.
     */
    private boolean isCache;


    /**
     * Requires setRealPlatform to have been called. The skip view and container are handed over
     * before preload so the platform has them while loading.
     */
    public void preload(IValretixAdsListener iValretixAdsListener, SplashRequestEnv env, ISplashAdWatcher watch) {

        that = new WeakReference<>(iValretixAdsListener);
        mWatch = watch;
        Log.d(TAG, "preload: " + mBlock.getThirdPartyName());
        realPlatform.setSkipView(env.getSkipView());
        realPlatform.setAdContainer(env.getContainer());
        realPlatform.preload(env.getActivity(),mBlock.getAppKey(),mBlock.getAppSecret(),mBlock.getThirdPartyBlockID(), mBlock.getOurBlockID(), this);
    }

    public void show(SplashRequestEnv env) {
        LogUtil.d(TAG, "show " + mBlock.getThirdPartyName());
        realPlatform.show(env.getContainer(), mBlock.getThirdPartyBlockID(), mBlock.getOurBlockID());
        // After a show the wrapper no longer counts as cached, whatever setCache set earlier.
        isCache = false;
    }


    public SplashBlock getBlock() {
        return mBlock;
    }

    public BaseSplashPlatform getRealPlatform() {
        return realPlatform;
    }

    public void setRealPlatform(BaseSplashPlatform realPlatform) {
        this.realPlatform = realPlatform;
    }

    @Override
    public void onAdsReady(String thirdPartyBlockID) {
        LogUtil.d(TAG, "onAdsReady: platform is "+
                mBlock.getThirdPartyName()+" ourBlockID is"+ mBlock.getOurBlockID());
		// Only the watcher hears about a finished load; the app listener gets its onAdsReady
		// later, from onAdsPresent.
		mWatch.onLoadedSuccess(this);
    }

    @Override
    public void onAdsPresent(String thirdPartyBlockID) {
        LogUtil.d(TAG, "onAdsPresent: platform is "+
                mBlock.getThirdPartyName()+" ourBlockID is"+ mBlock.getOurBlockID());
        // The app listener receives onAdsReady and onAdsPresent back to back at display time, and
        // the watcher is told afterwards even if the listener was collected.
        if (that != null && that.get() != null) {
            that.get().onAdsReady(thirdPartyBlockID);
			that.get().onAdsPresent(thirdPartyBlockID);
        } else {
            LogUtil.d(TAG, "try to call onAdsPresent(), but listener is null, platform name is"+ mBlock.getThirdPartyName());
        }
        mWatch.onPresent(this);
    }

    @Override
    public void onAdSkip(long countDown) {
        LogUtil.d(TAG, "skip " + mBlock.getThirdPartyName());
        // A skip always reports SKIPPED; the countdown value is not used.
        mWatch.onDismiss(this, ValreTixAdSDK.FinishState.SKIPPED);
    }

    @Override
    public void onAdsClick(String thirdPartyBlockID) {
        LogUtil.d(TAG, "onAdsClick: platform is "+
                mBlock.getThirdPartyName()+" ourBlockID is"+ mBlock.getOurBlockID());
        // The watcher is notified before the app listener and regardless of whether the listener
        // is still alive.
        mWatch.onClick();
        if (that != null && that.get() != null) {
            that.get().onAdsClick(thirdPartyBlockID);
        } else {
            LogUtil.d(TAG, "try to call onAdsClick(), but listener is null, platform name is"+ mBlock.getThirdPartyName());
        }
    }

    @Override
    public void onAdsDismissed(String thirdPartyBlockID, int finishState) {
        LogUtil.d(TAG, "onAdsDismissed: platform is "+
                mBlock.getThirdPartyName()+" ourBlockID is"+ mBlock.getOurBlockID()+" finishState is "+finishState);
        mWatch.onDismiss(this, getFinishState(finishState));
    }

    @Override
    public void onAdsFailure(String thirdPartyBlockID, int errorCode, String errorMsg) {
        LogUtil.d(TAG, "onAdsFailure: platform is "+
                mBlock.getThirdPartyName()+" ourBlockID is"+ mBlock.getOurBlockID()+
				"   errorCode="+errorCode+" message" + errorMsg);
        mWatch.onFailed(this,errorCode, errorMsg);
    }

	@Override
	public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick: platform is "+
                mBlock.getThirdPartyName()+" millisUntilFinished is"+ millisUntilFinished);

        if(that!=null&&that.get()!=null){
            // Only listeners that are also ValretixSplashAdListener receive ticks; others ignore
            // them without logging.
            if(that.get() instanceof ValretixSplashAdListener) {
				((ValretixSplashAdListener)that.get()).onTick(millisUntilFinished);
            }
        }else{
            LogUtil.d(TAG, "try to call onTick(), but listener is null, platform name is"+ mBlock.getThirdPartyName());
        }
	}

	/**
	 * Maps the platform's integer code: 0 gives COMPLETED, 1 SKIPPED, 2 ERROR, and any other
	 * value, such as 5, also ERROR.
	 */
	private ValreTixAdSDK.FinishState getFinishState(int finishState) {
        switch (finishState) {
            case 0:
                return ValreTixAdSDK.FinishState.COMPLETED;
            case 1:
                return ValreTixAdSDK.FinishState.SKIPPED;
            case 2:
                return ValreTixAdSDK.FinishState.ERROR;
            default:
                return ValreTixAdSDK.FinishState.ERROR;
        }
    }

    public SplashPlatform(SplashBlock block) {
        this.mBlock = block;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * Builds the limit key from the block's priority flag and both block IDs, then asks
     * ShowLimitHelper whether that key has reached the block's show number.
     */
    public boolean isOutOfLimit() {
        String showLimitKey = ShowLimitHelper.getKey(mBlock.isPriority(),
				mBlock.getOurBlockID(), mBlock.getThirdPartyBlockID());
        boolean isOutOfLimit = ShowLimitHelper.outOfLimit(showLimitKey,
				mBlock.getShowNumber());
        LogUtil.d(TAG, "Show Limit Key : " + showLimitKey +
				", result : " + isOutOfLimit);
        return isOutOfLimit;
    }
}
