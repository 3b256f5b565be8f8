/*
 * Drives a Baidu banner through load, show and close, reporting each stage via refreshLifeCycle
 * status codes. load checks the IDs and, on the main thread, builds a fresh AdView inside an
 * invisible BAVContainer attached to the current activity; the SDK callbacks then report readiness
 * once per load. show moves that container into the caller's layout and sizes the banner from its
 * width, and every close path destroys the AdView and reports status 16.
 */
package com.valretix.room_baidu.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.ICloseListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@IChannel(key = "Baidu", type = "Banner")
public class BaiduBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_BaiduBanner";

    /**
     * All view work is posted here, so load and show may be called from any thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdView mBannerView;
    private AdViewListener mAdListener;
    /**
     * firstShowAd limits show()'s status-13 report to once per load; inPreloadProcess limits
     * status 11 to the first onAdReady after each load; inShowingProcess lets onAdShow report 13
     * only during a show.
     */
    private volatile boolean firstShowAd = true;
    private volatile boolean inPreloadProcess = true;
    private volatile boolean inShowingProcess = false;

    private BAVContainer mAdContainer;
    private WeakReference<Activity> curActivity;

    @Override
    public void load(@NonNull final Activity activity) {
        // When either ID is empty, status 12 is reported with both values in the message and
        // nothing is loaded.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String msg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(msg);
            refreshLifeCycle(12, msg);
            return;
        }
        // Built once and reused by every AdView created in later loads.
        if (mAdListener == null) {
            mAdListener = new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    LogUtil.d(TAG, "Load ad success.");
                    try {
                        // Detaches the loaded banner from the hidden container; show() re-adds it
                        // with its own sizing.
                        mAdContainer.removeAllViews();
                    } catch (Throwable t) {
                        LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                    }

                    if (inPreloadProcess) {
                        inPreloadProcess = false;
                        refreshLifeCycle(11);
                    }
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad on show.");
                    LogUtil.e(TAG, "BaiduBannerView width: " + mBannerView.getWidth()
                            + ", height: " + mBannerView.getHeight());
                    if (inShowingProcess) {
                        LogUtil.d(TAG, "Display ad success.");
                        refreshLifeCycle(13);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad clicked.");
                    reportClick();
                }

                @Override
                public void onAdFailed(String reason) {
                    LogUtil.d(TAG, "Load ad failure: " + reason);
                    // A failure also ends any show in progress, so onAdShow reports nothing until
                    // the next show.
                    inShowingProcess = false;
                    refreshLifeCycle(12);
                }

                @Override
                public void onAdSwitch() {
                    LogUtil.d(TAG, "The ads success switch.");
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    LogUtil.d(TAG, "The ad closed.");
                    closeBannerAd();
                }
            };
        }
        // Status 10 is reported on the caller's thread before the AdView work is posted.
        refreshLifeCycle(10);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
                inPreloadProcess = true;
                if (mBannerView != null) {
                    mBannerView.destroy();
                }
                mBannerView = new AdView(activity, AdSize.Banner, getThirdBlockId());
                mBannerView.setListener(mAdListener);

                if (mAdContainer == null) {
                    mAdContainer = new BAVContainer(activity);
                }
                // The first load attaches the container to this activity's content view;
                // afterwards a new container is built and attached only when the activity differs
                // from the remembered one, including when that one was collected.
                if (curActivity == null) {
                    curActivity = new WeakReference<>(activity);
                    ViewGroup rootView = activity.findViewById(android.R.id.content);
                    rootView.addView(mAdContainer);
                }
                if (curActivity != null && curActivity.get() != activity) {
                    mAdContainer = new BAVContainer(activity);
                    curActivity = new WeakReference<>(activity);
                    ViewGroup rootView = activity.findViewById(android.R.id.content);
                    rootView.addView(mAdContainer);
                }
                mAdContainer.setOnCloseListener(new ICloseListener() {
                    @Override
                    public void onClosed() {
                        LogUtil.d(TAG, "The ad closed container close.");
                        closeBannerAd();
                    }
                });
                mAdContainer.setShowCloseBtn(isShowCloseButton());
                // Loading starts in a hidden container, and firstShowAd is reset so the next show
                // reports 13 again.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);
                firstShowAd = true;

            }
        });
    }

    /**
     * Status 16 is reported on every call, even when no AdView exists.
     */
    private void closeBannerAd() {
        inShowingProcess = false;
        if (mBannerView != null) {
            mAdContainer.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
        //上报关闭事件
        refreshLifeCycle(16);
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull Activity activity) {
        // Refused with status 14 unless getStatus() is 11, the code onAdReady reports, and an
        // AdView exists; a close nulls it.
        if (getStatus() != 11 || mBannerView == null) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(14, "AD is no ready, but call show()");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, "call baiduBanner to show ");

                    //在展示前必须要移除BAVContainer以前的已有父容器，否则会新加入的无法显示
                    mAdContainer.removeAllViews();
                    // A view can have only one parent, so the container leaves its previous parent
                    // before joining the caller's container.
                    if (mAdContainer.getParent() != null){
                        ((ViewGroup)mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    //添加BAVContainer到传入的parent
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(mAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    int containerWidth = container.getWidth();
                    // Banner height follows a 20:3 width-to-height ratio: a 1080-pixel-wide
                    // container gives 1080 * 3 / 20 = 162. getWidth() is 0 before the container is
                    // laid out, which gives a 0 by 0 banner.
                    int containerHeight = getBannerHeight(containerWidth);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    mAdContainer.addView(mBannerView, layoutParams);
                    mBannerView.setVisibility(View.VISIBLE);
                    mAdContainer.setVisibility(View.VISIBLE);

                    inShowingProcess = true;
                    // Event 14 is reported on every show, status 13 only on the first show after a
                    // load.
                    reportEvent("14");
                    if (firstShowAd) {
                        LogUtil.d(TAG, "First display of baidu banner ads.");
                        firstShowAd = false;
                        refreshLifeCycle(13);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    inShowingProcess = false;
                    refreshLifeCycle(14, "Internal error!");
                }
            }
        });
    }

    private int getBannerHeight(int containerWidth) {
        return containerWidth * 3 / 20;
    }

    @Override
    public boolean isSDKIncluded() {
        // Checked against the application context, not the activity passed to load or show.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The ad closed detach from window ");
        // Same close path as the SDK close callback and the container's close button.
        closeBannerAd();
    }

    @Override
    public String getDspName() {
        return "Baidu";
    }

    @Override
    public String getDspVersion() {
        return "5.85";
    }
}
