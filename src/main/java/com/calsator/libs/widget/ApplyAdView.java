/*
 * Shows one app-download advert and tracks its download progress on the button. start asks
 * ConfigRequest for an ad, and this view receives the result as its RequestCallback. On success
 * the first parsed FlashBean is tagged with advert type 6, an impression is reported and the
 * layout is filled in. A press on the download button reports a click and hands the bean to
 * AdLauncher with ApplyService. While the view is attached to a window, EventBus events for type 6
 * change the button label and enabled state, or hide the layout. Every failure path ends in the
 * listener's onError.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.ApplyService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 下载应用视图
 */
public class ApplyAdView extends RelativeLayout implements View.OnClickListener, RequestCallback {
    /**
     * Hidden when inflated; becomes visible only in showData, and is hidden again by download
     * stages 5 and 7.
     */
    private View mLayoutMain;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private Button mBnDown;
    /**
     * Set by start; while it is null, errors are dropped silently.
     */
    private OnApplyListenr mListener;
    /**
     * Rebuilt on each successful response with the bean's advert type; a null value makes clicks
     * and AdvertEvents no-ops.
     */
    private FlashReportEvent mReportEvent;
    private FlashBean mBean;
    private Context mContext;

    public ApplyAdView(Context context) {
        super(context);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApplyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; inflating with this view as root makes the child ids
     * findable right after.
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.qys_apply_view, this);
        mLayoutMain = findViewById(R.id.layout_main);
        mIvIcon = (ImageView) findViewById(R.id.iv_appIcon);
        mTvTitle = (TextView) findViewById(R.id.tv_appName);
        mTvDesc = (TextView) findViewById(R.id.tv_describe);
        mBnDown = (Button) findViewById(R.id.btn_download);
        mLayoutMain.setVisibility(GONE);
        mBnDown.setOnClickListener(this);
    }

    /**
     * 开始
     *
     * @param slotId
     */
    public void start(String sourceId, String slotId, OnApplyListenr listenr) {
        // Stored before the request so that an error from that request can reach the caller.
        this.mListener = listenr;
        ConfigRequest.getInstance().requestFlashAdAuto(sourceId, slotId, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download) {
            bnDown();
        }
    }

    @Override
    public void onSuccess(int loadType, String result) {
        // A null and an empty parse result are both treated as failure.
        List<FlashBean> beans = FlashBean.parseJson(result);
        if (beans == null || beans.isEmpty()) {
            error();
            return;
        }
        // Only the first bean is used; any further beans in the response are ignored.
        mBean = beans.get(0);
        // Forced to 6 so the EventBus handlers below, which filter on 6, match this ad.
        mBean.advertType = 6;
        mReportEvent = new FlashReportEvent(mBean.advertType);
        showData();
    }

    @Override
    public void onError(int loadType, int code, String message) {
        error();
    }

    /**
     * 显示广告
     */
    private void showData() {
        if (mBean == null || mReportEvent == null) {
            error();
            return;
        }
        // The impression is reported before the views are filled, once for each successful
        // response.
        mReportEvent.reportImpression(mBean);
        mLayoutMain.setVisibility(VISIBLE);
        // A null title or description shows as empty text.
        mTvTitle.setText(StringUtils.nullToEmpty(mBean.title));
        mTvDesc.setText(StringUtils.nullToEmpty(mBean.description));
        Glide.with(this).load(mBean.logo).into(mIvIcon);
    }

    /**
     * 失败
     */
    private void error() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so download events sent while the view is detached
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log("lwl", "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下载按钮
     */
    private void bnDown() {
        // Presses before an ad has loaded are ignored.
        if (mBean == null || mReportEvent == null) {
            return;
        }
        // Disabled to stop repeat dispatches; only stage 4, 5 or 7 events enable it again.
        isAbleClick(false);
        mReportEvent.reportClick(mBean);
        AdLauncher.dispatchAd(mContext, mBean, mReportEvent, ApplyService.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownEvent(DownInstallEvent event) {
        if (event == null) {
            return;
        }
        // Only events for advert type 6, the type set in onSuccess, affect this view.
        if (event.getAdvertType() != 6) {
            return;
        }
        int stage = event.getStage();
        LogUtils.log("lwl", "onDownEvent:" + stage);
        // Stage 3 shows the in-progress label and keeps the button disabled, 4 shows the install
        // label and enables it, 5 and 7 hide the layout, and 8 shows the percent, e.g. 42 becomes
        // "42%"; any other stage changes nothing.
        if (stage == 3) {
            mBnDown.setText("正在下载");
            isAbleClick(false);
        } else if (stage == 4) {
            mBnDown.setText("安装");
            isAbleClick(true);
        } else if (stage == 5) {
            mLayoutMain.setVisibility(GONE);
            isAbleClick(true);
        } else if (stage == 7) {
            mLayoutMain.setVisibility(GONE);
            isAbleClick(true);
        } else if (stage == 8) {
            mBnDown.setText(event.getPercent() + "%");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event == null || mReportEvent == null) {
            return;
        }
        if (event.getFirst() != 6) {
            return;
        }
        // Only type 6 events reach this call, and it passes on the event's second value.
        mReportEvent.markStageReported(event.getSecond());
    }

    private void isAbleClick(boolean isClick) {
        if (isClick) {
            mBnDown.setEnabled(true);
            mBnDown.setClickable(true);
        } else {
            mBnDown.setEnabled(false);
            mBnDown.setClickable(false);
        }
    }

    /**
     * Receives only failures; a successful load gives no callback.
     */
    public interface OnApplyListenr {


        /**
         * 错误
         */
        void onError();
    }
}
