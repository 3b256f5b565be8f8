/*
 * Runs one splash-ad load at a time. load checks permission, network and activity state, then
 * fetches or reuses the aggregation config. The config is parsed into SplashBlock entries and
 * handed to a chain of candidates that request the third-party platforms. A SplashClock guards the
 * phases with alarms that call back into onAlarm, and the candidates report total failure through
 * onAllLoadedFailed, which retries up to a limit. Results reach the caller through a
 * SplashResponder built for each load. State lives in the singleton across loads, and the parsed
 * blocks double as a config cache.
 */
package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.app.LifecycleManager;
import com.valretix.core.app.PermissionChecker;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.core.strategy.driver.load.ICandidate;
import com.valretix.core.strategy.driver.load.ISplashDriver;
import com.valretix.core.strategy.driver.load.PriorityCandidate;
import com.valretix.core.strategy.driver.load.RateCandidate;
import com.valretix.core.strategy.driver.load.SplashDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SplashAd driver implement splash ad calculate priority,rate,clock ,request
 * config,request ad.
 *
 */
public class SplashDriver implements IClockGuard, ISplashDriver {
    private static final String TAG = "ValretixAds_SplashDriver";
    private SplashClock mClock;
    private SplashRequestEnv mEnv;
    /**
     * our Block ID
     */
    private String mOurBlockID;
    List<SplashBlock> mBlocks = new ArrayList<>();
    /**
     * True from the start of load until the config phase ends by success, error, timeout or an
     * early failure; while it is true, or while a candidate is still requesting, further load
     * calls are ignored.
     */
    private volatile boolean mRejectToRequest;
    /**
     * Counts onAllLoadedFailed calls within one load and is reset by load; with maxRetryCount 2,
     * failures one and two may retry and the third gives up.
     */
    private volatile int requestCount = 0;
    private int maxRetryCount = 2;
    private SplashResponder mResponder;
    public static int LOAD_CONFIG_TIMEOUT = 3;
    public static int LOAD_AD_TIME_OUT = 4;
    public static int SHOW_AD_TIME_OUT = 8;
    /**
     * Set once a candidate chain has been built from parsed blocks; together with mBlocks it lets
     * a later load for the same block id skip the network.
     */
    private volatile boolean isHasVailedConfig;
    private ICandidate mCandidate;
    private boolean isInitInvoked;

    private SplashDriver() {
    }

    private static class Single {
        private static final SplashDriver mInstance = new SplashDriver();
    }

    /**
     * Singleton entrance
     */
    public static SplashDriver get() {
        return Single.mInstance;
    }


    /**
     * @param activity  Current activity
     * @param container Resident advertising container
     * @param skipView  For user skip view.
     */
    public void load(Activity activity, ViewGroup container, View skipView, String blockId, IValretixAdsListener listener) {
        LogUtil.i(TAG, "Version: 5.0.0.0, productName: ValretixSplashAd");
        LogUtil.i(TAG, "----------ValretixSplashAd INIT----------");
        LogUtil.d(TAG, "Platform list : " + SplashFactory.getInstance().getPlatformList());

        if (mRejectToRequest || (mCandidate != null && mCandidate.isInRequest())) {
            LogUtil.i(TAG, "Splash request is already send");
            return;
        }
        // Set before any asynchronous work so that a second call during the config fetch is
        // dropped; each failure branch below resets it.
        mRejectToRequest = true;
        requestCount = 0;
        // The driver is a singleton, so event "15" is reported once per process.
        if (!isInitInvoked){
            reportEvent("15");
            isInitInvoked = true;
        }
        mOurBlockID = blockId;
        // A new responder for each load restarts its one-shot callback flags.
        mResponder = new SplashResponder();
        mResponder.setIValretixAdsListener(listener);
        updateCurrentActivity(activity, container, skipView);
        // The clock must exist before requestAggregationConfig arms its alarm; each load replaces
        // the earlier clock.
        updateClock();
        if (PermissionChecker.checkAccessNetworkStatePermission(activity)) {
            if (NetworkUtil.isConnected(activity)) {
                if (ActivityUtils.isActivityActive(activity)) {
                    requestAggregationConfig();
                    container.removeAllViews();
                } else {
                    mRejectToRequest = false;
                    LogUtil.d(TAG, "load failed: The current activity is destroyed or finishing.");
                    Log.e("tag_valretix", "The current activity is destroyed or finishing.");
                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.ACTIVITY_ERROR,
                            "The current activity is destroyed or finishing.");
                }
            } else {
                Log.e("tag_valretix", "Network disconnect!");
                LogUtil.d(TAG, "load failed: Network disconnect!");
                mRejectToRequest = false;
                if (listener != null) {
                    listener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED,
                            "Network disconnect!");
                }
            }
        } else {
            mRejectToRequest = false;
            LogUtil.d(TAG, "load failed: No ACCESS_NETWORK_STATE permission!");
            Log.e("tag_valretix", "No ACCESS_NETWORK_STATE permission!");
            if (listener != null) {
                listener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED,
                        "No ACCESS_NETWORK_STATE permission!");
            }
        }
    }

    private void updateClock() {
        mClock = new SplashClock(this);
        mClock.setGuard(this);

    }

    @Override
    public void onAlarm(int event) {
        // Event 2 is the config alarm armed in requestAggregationConfig, and event 4 is the
        // ad-load timeout; other events are ignored.
        if (event == 2) {
            LogUtil.d(TAG, "load ad config time out");
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED,
                    "Load config timeout.");
            mRejectToRequest = false;
        } else if (event == 4) {
            LogUtil.d(TAG, "load ad time out and all failed");
            if (mResponder != null)
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out and all failed");
        }
    }

    /**
     * request ad Aggregation config and parse the response of config
     */
    private void requestAggregationConfig() {
        // Short-circuiting avoids get(0) on the initially empty list; the cache is used only when
        // the first parsed block's id matches the requested one.
        if (isHasVailedConfig && mOurBlockID.equals(mBlocks.get(0).getOurBlockID())) {
            LogUtil.d(TAG, "use cache config to load");
            // The cached path arms no config alarm.
            mRejectToRequest = false;
            createCandidateAndRequest();
        } else {
            // The alarm is armed before the request, so a callback that arrives after it fires is
            // discarded at the isToAlarm check.
            mClock.alarmFor(2, LOAD_CONFIG_TIMEOUT);
            ConfigManager.get().loadSplashAdConfig(mOurBlockID, new RequestCallback() {
                @Override
                public void onComplete(Object... data) {
                    reportEvent("02");
                    mRejectToRequest = false;
                    LogUtil.v(TAG, "Load splash AD config completed, time--> " + mClock.getConsumeTime() / 1000.0 + "s");
                    try {
                        // If the alarm already fired, onAlarm has reported the failure and this
                        // result is dropped without a callback.
                        if (!mClock.isToAlarm()) {
                            mClock.cancelAlarm();
                            AggregationConfigParser.RealConfig config = (AggregationConfigParser.RealConfig) data[0];

                            // Empty config, mismatched block id and zero parsed blocks each end
                            // the load; any exception while casting or parsing is reported as
                            // well.
                            if (SplashDataParser.isEmpty(config)) {
                                mResponder.onAdsFailure(mOurBlockID,
                                        ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation block config is empty.");
                            } else if (!SplashDataParser.match(config, mOurBlockID)) {
                                mResponder.onAdsFailure(mOurBlockID,
                                        ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation blockId does not match.");
                            } else {
                                // The parsed blocks replace the old ones and serve as the cache
                                // for the next load with the same block id.
                                mBlocks = SplashDataParser.from(config);
                                LogUtil.d(TAG, "there are " + mBlocks.size() + " third party block pass parse");
                                if (mBlocks.size() != 0) {
                                    createCandidateAndRequest();
                                } else {
                                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "the params to load ad's error or show state of All ad's is out of limited");
                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtil.d(TAG, "error when request config of Splash AD , e=" + e.getMessage());
                        mResponder.onAdsFailure(mOurBlockID,
                                ValretixAdsError.REQUEST_CONFIG_FAILED, "parse error on request config of Splash AD");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The responder forwards only the first failure of a load, so a timeout
                    // followed by this error reaches the caller once.
                    mClock.cancelAlarm();
                    LogUtil.v(TAG, "Load splash AD config time--> " + (mClock.getConsumeTime() / 1000L) + "s");
                    LogUtil.v(TAG, "error on load splash config , code=" + errorCode + ", msg=" + errorMsg);
                    mResponder.onAdsFailure(mOurBlockID,
                            ValretixAdsError.REQUEST_CONFIG_FAILED, errorMsg);
                    mRejectToRequest = false;
                }
            });
        }


    }

    private void createCandidateAndRequest() {
        // Chains a rate candidate after the priority candidate over the same blocks; the driver
        // and clock are handed over so the candidates can call back and use alarms.
        mCandidate = new PriorityCandidate(mBlocks, 1);
        mCandidate.next(new RateCandidate(mBlocks, 2));
        mCandidate.setDriver(this);
        mCandidate.setClock(mClock);
        // Set even if requestAD then returns false, so the next load still reuses these blocks.
        isHasVailedConfig = true;
        LogUtil.d(TAG, "start to request platform ad");
        // A false result means no platform request could be created.
        if (!mCandidate.requestAD(mOurBlockID, mEnv, mResponder)) {
            mResponder.onAdsFailure(mOurBlockID,
                    ValretixAdsError.CONFIG_ERROR, "can't create any platform invalid, please check the ad config, request params or SDK for aggregate ad");
        }
    }

    @Override
    public void onAllLoadedFailed() {
        LogUtil.d(TAG, "#onAllLoadedFailed..." + (mClock != null ? mClock.isToAlarm() : "null"));
        // Trace: failures one and two retry when allowed; on the third, requestCount becomes 3 > 2
        // and the load fails.
        requestCount++;
        if (requestCount > maxRetryCount) {
            LogUtil.d(TAG, "load ad failed , and count of retry out of limit");
            if (mResponder != null)
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad failed , and count of retry out of limit");
            // Cancelling stops the pending timeout from firing after the final failure.
            if (mClock != null) {
                mClock.cancelAlarm();
            }
        } else {
            // Retry only while the load-timeout alarm is the pending event
            if (mClock != null && mClock.getAlarmEvent() == 4) {
                if (mClock.isToAlarm()) { // 正在执行超时时处于等待状态
                    return;
                }
                LogUtil.d(TAG, "onAllLoadedFailed: now re run all candidate ");
                // The whole chain is rebuilt from the same blocks instead of resuming the old one.
                createCandidateAndRequest();
            }
        }
    }


    private void updateCurrentActivity(Activity activity, ViewGroup container, View skipView) {
        // A fresh environment each load, and the activity is registered with LifecycleManager.
        mEnv = new SplashRequestEnv();
        mEnv.setActivity(activity);
        mEnv.setContainer(container);
        mEnv.setSkipView(skipView);
        LifecycleManager.get().registerSplashActivity(activity);

    }

    private void reportEvent(String eventType) {
        // Uses whatever block id is current at the time of the call.
        ReportHelper.Builder builder = new ReportHelper.Builder().setBlockId(mOurBlockID).setEventType(eventType);
        ReportHelper.getInstance().reportSplash(builder);
    }

}
