/*
 * A FrameLayout that fetches a splash ad, validates the first parsed entry, and shows it either as
 * a picture or as a video (creativeType 8). Control runs from load through ConfigRequest to
 * onSuccess or onError, then showAd picks showPic or showVideo. Pictures close on a
 * CountDownTimer, while videos close from onProgress or onCompletion. Clicks, touch coordinates,
 * playback and EventBus stage events all work on the shared mBean and mReportEvent, which
 * onSuccess creates before anything is shown. The isFirstClick flag stops the automatic close once
 * the user has clicked through, and every outcome is forwarded to OnSplashListener.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.download.DownloadHelper;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashAdView extends FrameLayout implements View.OnClickListener, RequestCallback {

    /**
     * Upper bound, in seconds, on how long the ad is shown; onSuccess clamps showDuration against
     * it.
     */
    private final int ADVERT_SHOW_MAX_TIME = 5;
    /**
     * Display time in seconds, fixed in onSuccess and read by the picture timer and by the video
     * progress countdown.
     */
    private int mAdvertShowTime = 0;
    private Context mContext;

    private OnSplashListener mListener;
    private View mLayoutMain;
    private ImageView mIvFlash;
    private ImageView mIvIcons;
    private ImageView mIvLogos;
    private MyVideoView mVideoView;
    private Button mTvTime;
    private View mBottomLayout;
    private TimeCountDownTimer mTimer;
    private FlashBean mBean;
    private FlashReportEvent mReportEvent;
    private ImageButton mBnSound;

    /**
     * Set on click-through in bnBusiness or bnAdvert, and reset only in load; while true, neither
     * the timer, video completion nor the progress cutoff calls onClose.
     */
    private boolean isFirstClick = false;
    /**
     * True from the video's onStart until completion, error, an ad click or onDestroy, and
     * onResume consults it.
     */
    private boolean isPlaying = false;
    /**
     * Starts false, so video begins muted; bnSound flips it and onStart reapplies it when playback
     * begins.
     */
    private boolean isSound = false;


    public SplashAdView(Context context) {
        super(context);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Video, countdown and main layout stay hidden until onSuccess has data to show, so an empty
     * or failed request leaves nothing visible.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.qys_splash_view, this, true);
        mLayoutMain = findViewById(R.id.layout_main);
        mIvFlash = (ImageView) findViewById(R.id.iv_flash);
        mVideoView = (MyVideoView) findViewById(R.id.flash_video);
        mTvTime = (Button) findViewById(R.id.tv_time);
        mBnSound = (ImageButton) findViewById(R.id.bn_sound);
        mBottomLayout = findViewById(R.id.layout_bottom);
        mIvIcons = (ImageView) findViewById(R.id.iv_icons);
        mIvLogos = (ImageView) findViewById(R.id.iv_logos);

        mVideoView.setVisibility(GONE);
        mTvTime.setVisibility(GONE);
        mLayoutMain.setVisibility(GONE);
        mIvFlash.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mBnSound.setOnClickListener(this);
    }

    /**
     * Only isFirstClick is reset here; mBean, mTimer and mReportEvent keep their values from any
     * earlier load. The result arrives through this view's onSuccess or onError.
     */
    public void load(String posId, String advKey, OnSplashListener listener) {
        isFirstClick = false;
        this.mListener = listener;
        ConfigRequest.getInstance().requestFlashAd(posId, advKey, this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.log("splash", "splash:onWindowVisibilityChanged=" + visibility);
        // Forwarded on every change, whatever the visibility value, so the host decides what to
        // do.
        windowVisibilityChangedListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from attach to detach, so onAdvertEvent only receives events while
        // the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log("splash", "splash:onDetachedFromWindow");
        // Unregistering here pairs with the register in onAttachedToWindow; the timer is also
        // cancelled so it cannot fire onClose after detach.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mVideoView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The skip button closes the ad, while the picture and the bottom bar both report a click
        // before taking the click-through path.
        if (id == R.id.tv_time) {
            bnClose();// 关闭按钮
        } else if (id == R.id.iv_flash) {
            mReportEvent.reportClick(mBean);
            bnBusiness();// 查看详情
        } else if (id == R.id.layout_bottom) {
            mReportEvent.reportClick(mBean);
            bnBusiness();// 查看详情
        } else if (id == R.id.bn_sound) {
            bnSound();
        }
    }

    @Override
    public void onSuccess(int callbackTag, String json) {
        // Only the first parsed entry is used, and an empty, null or null-first result ends in
        // NO_DATA.
        List<FlashBean> list = FlashBean.parseJson(json);
        if (list != null && !list.isEmpty()) {
            mBean = list.get(0);
            if (mBean == null) {
                errorListener(ErrorCode.NO_DATA);
                return;
            }
            // A video creative needs a videoUrl; any other type needs an image URL resolved by
            // getImageUrl.
            if (mBean.creativeType == 8) {
                if (StringUtils.isBlank(mBean.videoUrl)) {
                    errorListener(ErrorCode.NO_DATA);
                    return;
                }
            } else {
                if (StringUtils.isBlank(getImageUrl())) {
                    errorListener(ErrorCode.NO_DATA);
                    return;
                }
            }
            // Values from 1 to 4 are kept and anything else becomes 5, e.g. showDuration 3 gives
            // 3, while 0 or 7 give 5.
            if (mBean.showDuration > 0 && mBean.showDuration < ADVERT_SHOW_MAX_TIME) {
                mAdvertShowTime = mBean.showDuration;
            } else {
                mAdvertShowTime = ADVERT_SHOW_MAX_TIME;
            }
            // advertType and the screen size are set before the report event is built from the
            // bean.
            mBean.advertType = 1;
            mBean.view_width = ScreenUtils.getWidthPx();
            mBean.view_height = ScreenUtils.getHeightPx();
            mReportEvent = new FlashReportEvent(mBean.advertType);
            // The host hears onSuccess before showAd reports the impression and starts rendering.
            successListener();
            showAd();
        } else {
            errorListener(ErrorCode.NO_DATA);
        }
    }

    @Override
    public void onError(int callbackTag, int errorCode, String msg) {
        // The raw code and message are mapped to an ErrorCode before reaching the listener.
        errorListener(ErrorCodeMapper.toErrorCode(errorCode, msg));
    }

    private void showAd() {
        // The impression is reported before rendering starts, whether the picture or the video
        // path follows.
        mReportEvent.reportImpression(mBean);
        if (mBean.creativeType == 8) {
            showVideo();
        } else {
            showPic();
        }
    }

    /**
     * Picture path: the main image, icon and logo load through Glide scoped to this view, and
     * delayShow starts the timer that ends the ad.
     */
    private void showPic() {
        mIvFlash.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mBnSound.setVisibility(GONE);
        String url = getImageUrl();
        Glide.with(this).load(url).into(mIvFlash);
        Glide.with(this).load(mBean.iconUrl).into(mIvIcons);
        Glide.with(this).load(mBean.logo).into(mIvLogos);
        delayShow();
    }

    /**
     * Prefers imgUrl and falls back to the first entry of imgUrlList; returns null when there is
     * no bean or both are empty. onSuccess uses the same lookup for validation.
     */
    private String getImageUrl() {
        if (mBean == null) {
            return null;
        }
        if (!StringUtils.isBlank(mBean.imgUrl)) {
            return mBean.imgUrl;
        } else if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
            return mBean.imgUrlList.get(0);
        } else {
            return null;
        }

    }

    /**
     * Video path: no CountDownTimer is started here, so the skip text starts without a number and
     * onProgress keeps it up to date.
     */
    private void showVideo() {
        mLayoutMain.setVisibility(VISIBLE);
        mIvFlash.setVisibility(GONE);
        mVideoView.setVisibility(VISIBLE);
        mTvTime.setVisibility(VISIBLE);
        mTvTime.setText("跳过");
        mBnSound.setVisibility(VISIBLE);
        Glide.with(this).load(mBean.videoConverUrl).centerCrop().into(mVideoView.getConverView());
        mVideoView.load(mBean.videoUrl, mOnVideoCallbackListener);
        mVideoView.start();
    }

    /**
     * Each press flips isSound, swapping the icon and the video's sound state together.
     */
    private void bnSound() {
        isSound = !isSound;
        if (isSound) {
            mBnSound.setImageResource(R.drawable.qys_ic_volume_on);
            mVideoView.isOpenSound(true);
        } else {
            mBnSound.setImageResource(R.drawable.qys_ic_volume_off);
            mVideoView.isOpenSound(false);
        }
    }

    /**
     * Host hooks: only video creatives are paused, and onResume restarts playback only while
     * isPlaying is set.
     */
    public void onPause() {
        if (mBean != null && mBean.creativeType == 8) {
            mVideoView.onPause();
        }
    }

    public void onResume() {
        if (isPlaying) {
            mVideoView.onResume();
        }
    }

    public void onDestroy() {
        isPlaying = false;
        mVideoView.onDestroy();
    }

    /**
     * The timer runs mAdvertShowTime seconds in one-second ticks, e.g. 3 gives 3000 ms. It is
     * created only when mTimer is null, so a second call does not restart it.
     */
    private void delayShow() {
        mLayoutMain.setVisibility(VISIBLE);

        if (mTimer == null) {
            mTimer = new TimeCountDownTimer(1000 * mAdvertShowTime, 1000);
            mTimer.start();
        }
    }

    private void bnClose() {
        // The listener hears onClose first; then the timer is cancelled, and for video creatives
        // the player is released. Video errors also come through here.
        closeListener();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBean != null && mBean.creativeType == 8) {
            mVideoView.onDestroy();
        }
    }

    private void bnBusiness() {
        if (mBean == null || mReportEvent == null) {
            return;
        }
        // Macros in the landing-page and download URLs are replaced in place on the bean, so later
        // reads see the expanded URLs.
        mBean.ldp = ReportMacros.replaceFlashMacros(mBean.ldp, mBean);
        mBean.downUrl = ReportMacros.replaceFlashMacros(mBean.downUrl, mBean);

        // Download ads are handed to FlashService and report isDispatch false; all other ads go
        // through bnAdvert.
        if (DownloadHelper.isDownloadAd(mBean)) {
            isFirstClick = true;
            FlashService.start(mBean, mReportEvent);
            clickListener(false);
        } else {
            bnAdvert();
        }
    }

    private void bnAdvert() {
        if (mBean == null || mReportEvent == null) {
            return;
        }
        boolean isIntentDispatch = true;
        isFirstClick = true;
        // A true result from openIntentUri leads to the fallback: a deeplink failure is reported
        // when a deep link was present, then AdLauncher dispatches the ad. isDispatch stays true
        // only for uiType 2 or 3, e.g. uiType 1 gives false. A false result reports deeplink
        // success and keeps isDispatch true.
        if (AdLauncher.openIntentUri(mContext, mBean.deepLink)) {
            if (!StringUtils.isBlank(mBean.deepLink)) {
                mReportEvent.reportDeeplinkFail(mBean);
            }
            int uiType = mBean.getUiType();
            boolean inner = (uiType == 2 || uiType == 3);
            if (!inner) {
                isIntentDispatch = false;
            }
            AdLauncher.dispatchAd(mContext, mBean, mReportEvent, FlashService.class);
        } else {
            mReportEvent.reportDeeplinkSuccess(mBean);
        }
        clickListener(isIntentDispatch);
    }

    /**
     * Building the timer makes the skip button visible right away, before the first tick.
     */
    private class TimeCountDownTimer extends CountDownTimer {

        public TimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTvTime.setVisibility(VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are rounded down and then one is added, e.g. 4300 ms left shows
            // "跳过5s".
            long time = millisUntilFinished / 1000;
            mTvTime.setText("跳过" + (time + 1) + "s");
        }

        @Override
        public void onFinish() {
            this.cancel();
            mTvTime.setVisibility(GONE);
            // The timer ends the ad by itself only when the user has not clicked through.
            if (!isFirstClick) {
                closeListener();
            }
        }
    }

    private OnVideoCallbackListener mOnVideoCallbackListener = new OnVideoCallbackListener() {

        @Override
        public void onStart() {
            isPlaying = true;
            // The mute choice made before playback is applied once the video actually starts.
            mVideoView.isOpenSound(isSound);
            mReportEvent.reportVideoStart(mBean);
        }

        @Override
        public void onCompletion() {
            isPlaying = false;
            mReportEvent.reportVideoEnd(mBean);
            if (!isFirstClick) {
                closeListener();
            }

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onProgress(int progress, int remainingTime, int totalTime) {
            // When the video is longer than mAdvertShowTime, the countdown runs against the show
            // time instead of the clip. For example, with show 5, total 15 and remaining 12, 3
            // have elapsed, so the text reads "跳过2s". Once the result drops below 1, the video is
            // paused and the ad closes unless the user clicked through.
            if (remainingTime < 1) return;
            if (totalTime > mAdvertShowTime) {
                int time = mAdvertShowTime - (totalTime - remainingTime);
                if (time < 1) {
                    mVideoView.onPause();
                    mTvTime.setVisibility(GONE);
                    if (!isFirstClick) {
                        closeListener();
                    }
                }
                mTvTime.setText("跳过" + time + "s");
            } else {
                mTvTime.setText("跳过" + (remainingTime) + "s");
            }
        }

        @Override
        public void onError(String s) {
            // A playback error is handled like the skip button, so the host gets onClose rather
            // than onError.
            isPlaying = false;
            mVideoView.onPause();
            bnClose();
        }

        @Override
        public void onClick() {
            // A tap on the video stops playback and clearing isPlaying keeps onResume from
            // restarting it, then the same report-and-click-through path as the picture runs.
            isPlaying = false;
            mVideoView.onPause();
            mReportEvent.reportClick(mBean);
            bnBusiness();// 查看详情
        }


    };

    /*************************
     *
     * Listener
     *****************************/
    private void clickListener(boolean isDispatch) {
        // Each notify helper drops the callback when load has not supplied a listener.
        if (mListener != null) {
            mListener.onClick(isDispatch);
        }
    }

    private void errorListener(ErrorCode code) {
        if (mListener != null) {
            mListener.onError(code.getCode(), code.getMessage());
        }
    }

    private void closeListener() {
        if (mListener != null) {
            mListener.onClose();
        }
    }

    private void successListener() {
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    private void windowVisibilityChangedListener() {
        if (mListener != null) {
            mListener.onWindowVisibilityChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Events are ignored before an ad has loaded and when the first value is not 1, the same
        // value this view sets as advertType; otherwise the second value is marked as an already
        // reported stage.
        if (event == null || mReportEvent == null) {
            return;
        }
        if (event.getFirst() != 1) {
            return;
        }
        mReportEvent.markStageReported(event.getSecond());
    }

    /**
     * In onClick, isDispatch is false for download ads, and for other ads it is decided in
     * bnAdvert.
     */
    public interface OnSplashListener {
        void onClick(boolean isDispatch);

        void onClose();

        void onError(int code, String msg);

        void onSuccess();

        void onWindowVisibilityChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Down and up coordinates are stored on the bean before the event is passed on, so they
        // are in place when the click triggered by that gesture is handled.
        if (mBean != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBean.setCoordinateXY(ev, true);
                    break;
                case MotionEvent.ACTION_UP:
                    mBean.setCoordinateXY(ev, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
