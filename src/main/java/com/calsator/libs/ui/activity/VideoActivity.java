package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.click.VideoHelper;
import com.calsator.libs.event.FlagHolder;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.report.VideoReportEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.dialog.NormalDialog;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 激励视频播放页: 点击4/关闭5/播放完成6 以RewardVideoCallbackEvent通知QYRewardVideoAd
 */
public class VideoActivity extends Activity implements View.OnClickListener, RequestCallback {

    private VideoBean mBean;

    private VideoReportEvent mReportEvent = new VideoReportEvent();

    private MyVideoView mVideoView;

    private TextView mTvTime;

    private ImageButton mBnSound;

    private String mCloseDesc;

    private boolean isCompleted = false;

    private boolean isSoundOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_video);
        mVideoView = findViewById(R.id.video_view);
        mTvTime = findViewById(R.id.tv_time);
        mBnSound = findViewById(R.id.bn_sound);
        mBnSound.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.layout_bottom).setOnClickListener(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mCloseDesc = intent.getStringExtra("close_desc");
        VideoBean bean = (VideoBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            play(bean);
        } else {
            ConfigRequest.getInstance().requestVideoAd(intent.getStringExtra("advert_id"),
                    intent.getStringExtra("advert_key"), this);
        }
    }

    @Override
    public void onSuccess(int code, String json) {
        List<VideoBean> list = VideoBean.parseJson(json);
        if (list == null || list.isEmpty()) {
            onError(code, -1, "no advert");
        } else {
            play(list.get(0));
        }
    }

    @Override
    public void onError(int code, int errorCode, String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void play(VideoBean bean) {
        mBean = bean;
        ((TextView) findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) findViewById(R.id.tv_describe)).setText(bean.description);
        ((TextView) findViewById(R.id.btn_download)).setText(bean.buttonText);
        Glide.with(this).load(bean.icon).into((ImageView) findViewById(R.id.iv_appIcon));
        Glide.with(this).load(bean.image).into(mVideoView.getConverView());
        mReportEvent.reportVideoShow(bean);
        mVideoView.load(bean.videoUrl, new OnVideoCallbackListener() {
            @Override
            public void onStart() {
                mReportEvent.reportVideoStart(mBean);
            }

            @Override
            public void onCompletion() {
                isCompleted = true;
                mReportEvent.reportVideoEnd(mBean);
                post(6);
            }

            @Override
            public void onPause() {
                mReportEvent.reportVideoPause(mBean);
            }

            @Override
            public void onProgress(int progress, int remainingTime, int totalTime) {
                mTvTime.setText(String.valueOf(remainingTime));
                mReportEvent.reportVideoProgress(mBean, progress);
            }

            @Override
            public void onError(String errorInfo) {
                isCompleted = true;
                mTvTime.setText(errorInfo);
                mReportEvent.reportVideoLoadError(mBean);
            }

            @Override
            public void onClick() {
                if (mBean.isVideoClickable) {
                    clickAdvert();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (v.getId() == R.id.bn_sound) {
            isSoundOpen = !isSoundOpen;
            mVideoView.isOpenSound(isSoundOpen);
            mBnSound.setImageResource(isSoundOpen ? R.drawable.qys_ic_volume_on : R.drawable.qys_ic_volume_off);
            if (isSoundOpen) {
                mReportEvent.reportVideoUnmute(mBean);
            } else {
                mReportEvent.reportVideoMute(mBean);
            }
        } else if (mBean != null) {
            clickAdvert();
        }
    }

    private void clickAdvert() {
        mReportEvent.reportVideoClick(mBean);
        post(4);
        if (VideoHelper.needsRedirect(mBean)) {
            VideoHelper.requestRedirect(mBean, new VideoHelper.VideoCallback() {
                @Override
                public void onSuccess(String dstlink, String clickid, String fsname) {
                    downApp(VideoHelper.applyRedirect(mBean, dstlink, clickid, fsname));
                }

                @Override
                public void onFail() {
                }
            });
        } else if (!AdLauncher.openIntentUri(this, mBean.deepLink)) {
            mReportEvent.reportDeeplinkSuccess(mBean);
        } else {
            if (!StringUtils.isBlank(mBean.deepLink)) {
                mReportEvent.reportDeeplinkFail(mBean);
            }
            if (mBean.isDownLoadType && !StringUtils.isBlank(mBean.fileUrl)) {
                downApp(mBean);
            } else if (!StringUtils.isBlank(mBean.landingPageUrl)) {
                Intent intent = new Intent(this, WebAdActivity.class);
                intent.putExtra(WebAdActivity.WEB_URL, mBean.landingPageUrl);
                intent.putExtra(WebAdActivity.WEB_BEAN, mBean.getAiScanAdModel(mReportEvent));
                startActivity(intent);
                mReportEvent.reportLandingPageShow(mBean);
            }
        }
    }

    private void downApp(VideoBean bean) {
        WebAdActivity.downApp(this, bean.getAiScanAdModel(mReportEvent), ApkInstaller.getInstance(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLandingPageEvent(FlagHolder flagHolder) {
        if (flagHolder.getEnabled()) {
            mReportEvent.reportLandingPageClick(mBean);
        }
        if (flagHolder.getVisible()) {
            mReportEvent.reportLandingPageClose(mBean);
        }
    }

    @Override
    public void onBackPressed() {
        if (isCompleted || mBean == null) {
            close();
            return;
        }
        mVideoView.onPause();
        NormalDialog.getInstance(this, mCloseDesc, new NormalDialog.OnCallBackListener() {
            @Override
            public void onLeft() {
                mVideoView.onResume();
            }

            @Override
            public void onRight() {
                close();
            }
        }).show();
    }

    private void close() {
        mReportEvent.reportVideoClose(mBean);
        post(5);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mVideoView.onDestroy();
    }

    private void post(int type) {
        RewardVideoCallbackEvent event = new RewardVideoCallbackEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }
}
