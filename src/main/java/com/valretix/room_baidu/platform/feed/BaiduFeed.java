/*
 * Adapts the Baidu native feed SDK to the host's feed-ad adapter contract. preload validates the
 * request and stores its block id, params, context and listener. It then posts a task that
 * initialises the SDK and starts a BaiduNative request, whose callbacks go to an inner
 * ProxyListener. On success each NativeResponse is wrapped in a BaiduFeedData, recorded in
 * mDataTable under that response and handed to the load listener. Rendering comes back through
 * registerViewForInteraction, which the wrapper calls with its response as the key.
 */
package com.valretix.room_baidu.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.component.XNativeView;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduFeed extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_BaiduFeed";
    /**
     * Replaced on each registerViewForInteraction call, so clicks and exposures of every rendered
     * item go to the most recently registered callback.
     */
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    private Context mContext;
    private String mBlockId;
    private FeedAdParams mFeedAdParams;
    private FeedAdLoadListener mLoadListener;
    /**
     * 0 until preload runs, 1 once a request starts, 2 when the SDK returns ads, 3 after they
     * reach the load listener, and 4 on each failure path.
     */
    private int mStatusCode = 0;
    /**
     * Maps each NativeResponse to its wrapper so registerViewForInteraction can pass the matching
     * MGFeedData to the proxy listener.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();

    /**
     * Created inside the posted preload task; registerViewForInteraction reads it, so it must be
     * set by then.
     */
    private ProxyListener mProxyListener = null;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    @Override
    public void preload(final Context context, AdRequest adRequest, FeedAdLoadListener listener) {
        LogUtil.d(TAG, "preload: ");

        // A missing context, request, block id or request params fails at once with code 4001 and
        // status 4, before any SDK work. A null listener is allowed.
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        Object requestParams = adRequest.getAdRequestParams();
        // Params of any other type are rejected the same way, because the accepted image width and
        // height are later read from FeedAdParams.
        if (!(requestParams instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) requestParams;
        mContext = context;
        mLoadListener = listener;
        mStatusCode = 1;

        // SDK setup and the request run inside postTask rather than inline. mContext,
        // mFeedAdParams and the inherited third-party key and block id are read when the task
        // runs.
        postTask(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(mContext, mThirdPartyAppKey);
                mProxyListener = new ProxyListener();
                BaiduNative bn = new BaiduNative(mContext, mThirdPartyBlockId, mProxyListener);
                // The requested creative size is the caller's accepted image width and height, the
                // same size later given to the FeedAdLayout.
                RequestParameters parameters = new RequestParameters.Builder()
                        .setWidth(mFeedAdParams.getImageAcceptedWidth())
                        .setHeight(mFeedAdParams.getImageAcceptedHeight())
                        .downloadAppConfirmPolicy(1)
                        .build();
                bn.setCacheVideoOnlyWifi(true);
                reportEvent("03");
                bn.makeRequest(parameters);
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup parentView, ViewGroup container, List<View> clickViews, List<View> creativeViews, Object object,
                                           MGFeedAd.FeedADInteractCallback listener) {
        // object is the NativeResponse passed in by BaiduFeedData, so the lookup returns its
        // wrapper. A key absent from the map yields null, which is set as is.
        mProxyListener.setFeedAd(mDataTable.get(object));
        LogUtil.d(TAG, "[Baidu] Register view, current item view is visible? " + isVisibleToUser(parentView));
        mInteractionListener = listener;
        // Clearing the container first means re-registering the same container replaces the ad
        // view instead of stacking a second one.
        container.removeAllViews();
        if (object instanceof NativeResponse) {
            reportEvent("14");
            final NativeResponse nr = (NativeResponse) object;
            FeedAdLayout feedAdLayout = new FeedAdLayout(mContext);
            // The frame takes the accepted size from preload: for example, 600 by 300 gives a
            // fixed 600x300 FeedAdLayout holding the XNativeView.
            feedAdLayout.setLayoutParams(new FrameLayout.LayoutParams(mFeedAdParams.getImageAcceptedWidth(),
                    mFeedAdParams.getImageAcceptedHeight()));
            XNativeView nativeView = new XNativeView(mContext);
            nativeView.setNativeItem(nr);
            feedAdLayout.addView(nativeView);
            container.addView(feedAdLayout);
            nr.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {

                @Override
                public void onAdClick() {
                    reportEvent("06");
                    if (mInteractionListener != null) {
                        mInteractionListener.onClick();
                    }
                }

                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onAdShow : title : " + nr.getTitle() + ", desc : " + nr.getDesc());
                    reportEvent("05");
                    if (mInteractionListener != null) {
                        mInteractionListener.onShow();
                    }
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        } else {
            // A key that is not a NativeResponse leaves the container empty after removeAllViews,
            // and only a warning is logged.
            LogUtil.w(TAG, "没有添加广告视图2");
        }
    }

    @Override
    public void release(Object object) {
    }

    /**
     * Sends a feed report for the current block, using the inherited platform name as the DSP id
     * and a fixed SDK version string. Callers supply the event code.
     */
    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("2.8.0.2")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    /**
     *  监听器proxy
     */
    private class ProxyListener implements BaiduNative.FeedLpCloseListener {

        private MGFeedData mMGFeedData;

        public void setFeedAd(MGFeedData mgFeedData){
            mMGFeedData = mgFeedData;
        }

        @Override
        public void onLpClosed() {
            Log.d(TAG, "onLpClosed: ");
            reportEvent("07");
        }

        @Override
        public void onAdClick(NativeResponse nativeResponse) {
            LogUtil.d(TAG, "onAdClick: ");
            reportEvent("06");
            // A click is forwarded only when the SDK supplies a response and a callback is
            // registered. The report is sent in either case.
            if (mInteractionListener != null && nativeResponse != null) {
                mInteractionListener.onClick();
            }
        }

        @Override
        public void onNativeLoad(final List<NativeResponse> list) {
            // A null or empty list is handled like a failure, with status 4 and error 1001, and no
            // fill report is sent.
            if (list == null || list.isEmpty()) {
                LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
                return;
            }

            mStatusCode = 2;
            reportEvent("04");
            final List<MGFeedData> feedAds = new ArrayList<>();
            // Each response becomes both a key in mDataTable and an entry in the caller's list, in
            // the order the SDK returned them.
            for (NativeResponse response : list) {
                BaiduFeedData data = new BaiduFeedData(response, BaiduFeed.this);
                mDataTable.put(response, data);
                feedAds.add(data);
            }

            // Delivery is posted as a separate task, and status becomes 3 only when that task
            // runs, so it stays 2 between the SDK callback and delivery.
            postTask(new Runnable() {
                @Override
                public void run() {
                    mStatusCode = 3;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded(feedAds);
                    }
                }
            });
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            LogUtil.e(TAG, "Load ads error, code=" + nativeErrorCode.toString());
            mStatusCode = 4;

            if (mLoadListener != null) {
                // The SDK's own error code is only logged. The listener always receives the
                // generic 1001.
                mLoadListener.onAdError(1001, "No AD ready.");
            }
        }


    }

}
