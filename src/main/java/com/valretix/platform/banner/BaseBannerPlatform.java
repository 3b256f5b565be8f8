package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.platform.core.IUIDestroy;

/**
 * A banner adapter. Lifecycle statuses: 10 loading, 11 loaded, 12 load failed, 13 displayed, 14 show failed,
 * 16 closed; each is kept and told to the strategy's observer.
 */
public abstract class BaseBannerPlatform implements IUIDestroy {

    public interface LifeCycleObserver {
        void onLifeCycle(int status, String msg);

        void onClick();
    }

    private String mOurBlockId;
    private String mThirdAppKey;
    private String mThirdBlockId;
    private LifeCycleObserver mObserver;
    private volatile int mStatus = 0;

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup container, Activity activity);

    public abstract boolean isSDKIncluded();

    public abstract String getDspName();

    public abstract String getDspVersion();

    /** The strategy gives the config's keys and its observer before load. */
    public void setUp(String ourBlockId, String thirdAppKey, String thirdBlockId, LifeCycleObserver observer) {
        mOurBlockId = ourBlockId;
        mThirdAppKey = thirdAppKey;
        mThirdBlockId = thirdBlockId;
        mObserver = observer;
    }

    protected String getThirdAppKey() {
        return mThirdAppKey;
    }

    protected String getThirdBlockId() {
        return mThirdBlockId;
    }

    public int getStatus() {
        return mStatus;
    }

    protected boolean isShowCloseButton() {
        return true;
    }

    protected void refreshLifeCycle(int status) {
        refreshLifeCycle(status, null);
    }

    protected void refreshLifeCycle(int status, String msg) {
        mStatus = status;
        if (mObserver != null) {
            mObserver.onLifeCycle(status, msg);
        }
    }

    protected void reportClick() {
        reportEvent("06");
        if (mObserver != null) {
            mObserver.onClick();
        }
    }

    protected void reportEvent(String eventType) {
        ReportHelper.getInstance().reportBanner(new ReportHelper.Builder()
                .setBlockId(mOurBlockId)
                .setEventType(eventType)
                .setDspId(getDspName())
                .setDspVersion(getDspVersion()));
    }
}
