package com.valretix.core.strategy.driver.load;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The priority blocks, in config order (RateCandidate: the others, by rate): preloads them one at a time until one is
 * ready, shows it, and hands over to the next candidate, then to the driver, when all failed. Blocks without a
 * platform or past their show cap are skipped.
 */
public class PriorityCandidate implements ICandidate, ISplashAdWatcher {
    private static final String TAG = "ValretixAds_Candidate";
    private final List<SplashBlock> mBlocks;
    private final int mType;
    private ICandidate mNext;
    private ISplashDriver mDriver;
    private SplashClock mClock;
    private List<SplashBlock> mOrder;
    private int mIndex;
    private String mOurBlockID;
    private SplashRequestEnv mEnv;
    private IValretixAdsListener mResponder;
    private boolean mInRequest;

    public PriorityCandidate(List<SplashBlock> blocks, int type) {
        mBlocks = blocks;
        mType = type;
    }

    /** This candidate's blocks in the order they are tried. */
    protected List<SplashBlock> order(List<SplashBlock> blocks) {
        return select(blocks, true);
    }

    /** The priority (or the other) blocks, in config order. */
    static List<SplashBlock> select(List<SplashBlock> blocks, boolean priority) {
        List<SplashBlock> selected = new ArrayList<>();
        for (SplashBlock block : blocks) {
            if (block.isPriority() == priority) {
                selected.add(block);
            }
        }
        return selected;
    }

    @Override
    public boolean isInRequest() {
        return (mInRequest && !mClock.isToAlarm()) || (mNext != null && mNext.isInRequest());
    }

    @Override
    public void next(ICandidate candidate) {
        mNext = candidate;
    }

    @Override
    public void setDriver(ISplashDriver driver) {
        mDriver = driver;
    }

    @Override
    public void setClock(SplashClock clock) {
        mClock = clock;
    }

    @Override
    public boolean requestAD(String ourBlockID, SplashRequestEnv env, IValretixAdsListener responder) {
        mOurBlockID = ourBlockID;
        mEnv = env;
        mResponder = responder;
        mOrder = order(mBlocks);
        mIndex = -1;
        mInRequest = true;
        return loadNext() || handOver();
    }

    private boolean loadNext() {
        while (++mIndex < mOrder.size()) {
            SplashBlock block = mOrder.get(mIndex);
            BaseSplashPlatform realPlatform = SplashFactory.getInstance().createPlatform(block.getThirdPartyName());
            if (realPlatform == null) {
                LogUtil.d(TAG, "candidate " + mType + ": no splash platform for " + block.getThirdPartyName());
                continue;
            }
            SplashPlatform platform = new SplashPlatform(block);
            platform.setRealPlatform(realPlatform);
            if (platform.isOutOfLimit()) {
                continue;
            }
            if (mClock.getAlarmEvent() != 4) {
                mClock.alarmFor(4, SplashDriver.LOAD_AD_TIME_OUT);
            }
            platform.preload(mResponder, mEnv, this);
            return true;
        }
        return false;
    }

    private boolean handOver() {
        mInRequest = false;
        if (mNext == null) {
            return false;
        }
        mNext.setDriver(mDriver);
        mNext.setClock(mClock);
        return mNext.requestAD(mOurBlockID, mEnv, mResponder);
    }

    @Override
    public void onLoadedSuccess(SplashPlatform platform) {
        if (mInRequest && !mClock.isToAlarm()) {
            platform.show(mEnv);
        }
    }

    @Override
    public void onPresent(SplashPlatform platform) {
        mClock.cancelAlarm();
        SplashBlock block = platform.getBlock();
        ShowLimitHelper.addShowCount(ShowLimitHelper.getKey(block.isPriority(), block.getOurBlockID(),
                block.getThirdPartyBlockID()));
    }

    @Override
    public void onClick() {
        // SplashPlatform tells the responder itself
    }

    @Override
    public void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState finishState) {
        mInRequest = false;
        mResponder.onAdsDismissed(mOurBlockID, finishState);
    }

    @Override
    public void onFailed(SplashPlatform platform, int errorCode, String errorMsg) {
        LogUtil.d(TAG, "candidate " + mType + ": " + platform.getBlock().getThirdPartyName() + " failed, " + errorMsg);
        if (!mInRequest || mClock.isToAlarm()) {
            return;
        }
        if (!loadNext() && !handOver()) {
            mDriver.onAllLoadedFailed();
        }
    }
}
