/*
 * Shows one banner image advert and turns a click on it into a deep link, a redirect or a service
 * launch. showAd stores the listener and bean, tags the bean with advert type 2 and loads the
 * image through Glide. The view becomes visible only when the image is ready, and then it reports
 * an impression and calls onAdReady. A click notifies the listener and fills macros into the
 * landing and download links. It then either requests a redirect before starting BannerService, or
 * goes straight to bnClick. Touch coordinates and the measured size are written back onto the same
 * bean, and EventBus delivery only works while the view is attached.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.click.AdClickHandler;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.service.BannerService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横幅
 */

public class BannerAdView extends FrameLayout implements View.OnClickListener {
    private final String TAG = BannerAdView.class.getSimpleName();
    private Context mContext;
    private ImageView mIvPic;
    private ImageView mIvClose;
    private FlashBean mBean;
    private FlashReportEvent mReportEvent;
    /**
     * Set on every showAd call; each callback helper checks it for null.
     */
    private QYBannerListener mListener;

    public BannerAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both the banner and its close icon start GONE, so nothing shows until an image loads.
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.qys_banner_view, this, true);
        mIvPic = (ImageView) findViewById(R.id.iv_banner);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setVisibility(GONE);
        setVisibility(GONE);
        mIvPic.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_banner) {
            bnBusiness();
        } else if (id == R.id.iv_close) {
            onCloseListener();
        }
    }

    /**
     * 显示数据
     *
     * @param bean
     * @param isAutoClose
     * @param listener    监听
     */
    public void showAd(FlashBean bean, boolean isAutoClose, QYBannerListener listener) {
        this.mListener = listener;
        mBean = bean;
        // The close icon shows only when isAutoClose is false, and is set even when the bean is
        // null.
        mIvClose.setVisibility(isAutoClose ? GONE : VISIBLE);
        // A null bean reports NO_DATA and leaves the current visibility unchanged.
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
            return;
        }
        mBean.advertType = 2;
        // Created once and reused by later showAd calls; the type is always 2 here, so the reuse
        // keeps the same type.
        if (mReportEvent == null) {
            mReportEvent = new FlashReportEvent(mBean.advertType);
        }
        showData();
        // This first size capture may run before the image arrives; onResourceReady captures it
        // again after the view is shown.
        getUiWidthHeight();
    }

    private void showData() {
        final String imgUrl = getImageUrl();
        // Without a usable image URL the banner is hidden and NO_DATA is reported before Glide is
        // called.
        if (mBean == null || StringUtils.isBlank(imgUrl)) {
            setVisibility(GONE);
            onErrorListener(ErrorCode.NO_DATA);
            return;
        }
        // A custom target lets the view control visibility and listener callbacks itself instead
        // of having Glide bind straight to the ImageView.
        Glide.with(this).load(imgUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (null != resource) {
                    setViewShow(true);
                    mIvPic.setImageDrawable(resource);
                    // The impression is reported only after a real drawable has been set, not when
                    // the load starts.
                    mReportEvent.reportImpression(mBean);
                    getUiWidthHeight();
                } else {
                    setViewShow(false);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load hides the banner and reports IMAGE_ERROR through setViewShow.
                setViewShow(false);
            }
        });
    }

    /**
     * 设置视图是否显示
     *
     * @param b
     */
    private void setViewShow(boolean b) {
        // true makes the view VISIBLE and calls onAdReady; false makes it GONE and reports
        // IMAGE_ERROR.
        setVisibility(b ? VISIBLE : GONE);
        if (b) {
            onReadyListener();
        } else {
            onErrorListener(ErrorCode.IMAGE_ERROR);
        }
    }

    /**
     * 延迟获取视图宽高，保证UI自适应
     */
    private void getUiWidthHeight() {
        // The Handler binds to the calling thread's Looper, and the 50 ms delay gives layout time
        // to measure; a view not yet measured writes 0 for both sizes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bean is read when the runnable runs, so a newer showAd bean gets the sizes.
                if (mBean != null) {
                    mBean.view_width = getMeasuredWidth();
                    mBean.view_height = getMeasuredHeight();
                }
            }
        }, 50);
    }

    /**
     * 错误
     *
     * @param errorCode 状态码
     */
    private void onErrorListener(ErrorCode errorCode) {
        if (mListener != null) {
            mListener.onAdError(errorCode.getCode(), errorCode.getMessage());
        }
    }

    /**
     * 准备
     */
    private void onReadyListener() {
        if (mListener != null) {
            mListener.onAdReady();
        }
    }

    /**
     * 点击
     */
    private void onClickListener() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    /**
     * 关闭
     */
    private void onCloseListener() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    /**
     * 获取图片链接
     *
     * @return
     */
    private String getImageUrl() {
        // imgUrl wins when it is not blank, then the first list entry; e.g. a blank imgUrl and the
        // list [a, b] gives a, and an empty list gives null.
        if (null == this.mBean) {
            return null;
        }
        if (!StringUtils.isBlank(mBean.imgUrl)) {
            return mBean.imgUrl;
        }
        if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
            return mBean.imgUrlList.get(0);
        }
        return null;
    }

    /**
     * 点击业务
     */
    private void bnBusiness() {
        // Clicks before showAd has produced a bean and report event are ignored.
        if (mBean == null || mReportEvent == null) {
            return;
        }
        //点击事件
        onClickListener();
        //宏替换
        mBean.ldp = ReportMacros.replaceFlashMacros(mBean.ldp, mBean);
        mBean.downUrl = ReportMacros.replaceFlashMacros(mBean.downUrl, mBean);
        // On the redirect path the click is reported here, and bnClick is not called, so each
        // click is reported once.
        if (AdClickHandler.needsRedirect(mBean)) {
            mReportEvent.reportClick(mBean);
            AdClickHandler.requestRedirect(mBean, new AdClickHandler.ClickCallback() {
                @Override
                public void onSuccess(String downUrl, String clickId, String pkgName) {
                    // The service starts with the bean returned by applyRedirect, which also
                    // becomes this view's bean.
                    mBean = AdClickHandler.applyRedirect(mBean, downUrl, clickId, pkgName);
                    AdLauncher.startAdService(mContext, mBean, mReportEvent, BannerService.class);
                }

                @Override
                public void onFail() {
                    // Do nothing
                }
            });
        } else {
            bnClick();
        }
    }

    /**
     * 点击
     */
    private void bnClick() {
        if (mBean == null || mReportEvent == null) {
            return;
        }
        mReportEvent.reportClick(mBean);
        if (AdLauncher.openIntentUri(mContext, mBean.deepLink)) {
            AdLauncher.dispatchAd(mContext, mBean, mReportEvent, BannerService.class);
            if (!StringUtils.isBlank(mBean.deepLink)) {
                mReportEvent.reportDeeplinkFail(mBean);
            }
        } else {
            mReportEvent.reportDeeplinkSuccess(mBean);
        }
    }

    /**
     * 上报结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event == null || mReportEvent == null) {
            return;
        }
        // Only events for advert type 2, the type set in showAd, are passed on.
        if (event.getFirst() != 2) {
            return;
        }
        mReportEvent.markStageReported(event.getSecond());
    }

    /**
     * Coordinates for down and up are stored before the children see the event, so the click,
     * which fires on up, finds both already on the bean; touch handling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mBean != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBean.setCoordinateXY(event, true);
                    break;
                case MotionEvent.ACTION_UP:
                    mBean.setCoordinateXY(event, false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
