package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.AdService;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息流视频播放页: 播放与点击的上报以MediaVideoEvent同步给信息流控件
 */
public class AdMediaVideoActivity extends Activity implements View.OnClickListener {

    private FlashBean mBean;

    private FlashReportEvent mReportEvent;

    private MyVideoView mVideoView;

    private TextView mTvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_video);
        mBean = (FlashBean) getIntent().getSerializableExtra("bean");
        mReportEvent = (FlashReportEvent) getIntent().getSerializableExtra("event");
        if (mBean == null || mReportEvent == null) {
            finish();
            return;
        }
        mVideoView = findViewById(R.id.video_view);
        mTvTime = findViewById(R.id.tv_time);
        ((TextView) findViewById(R.id.tv_title)).setText(mBean.title);
        ((TextView) findViewById(R.id.tv_describe)).setText(mBean.description);
        findViewById(R.id.bn_sound).setVisibility(View.GONE);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        Glide.with(this).load(mBean.videoConverUrl).into(mVideoView.getConverView());
        mVideoView.load(mBean.videoUrl, new OnVideoCallbackListener() {
            @Override
            public void onStart() {
                mReportEvent.reportVideoStart(mBean);
                post(80001);
            }

            @Override
            public void onCompletion() {
                mReportEvent.reportVideoEnd(mBean);
                post(80002);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onProgress(int progress, int remainingTime, int totalTime) {
                mTvTime.setText(String.valueOf(remainingTime));
            }

            @Override
            public void onError(String errorInfo) {
                mTvTime.setText(errorInfo);
            }

            @Override
            public void onClick() {
                clickAdvert();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else {
            clickAdvert();
        }
    }

    private void clickAdvert() {
        Boolean deeplinkOpened = AdService.click(this, mBean, mReportEvent, MediaService.class);
        if (deeplinkOpened != null) {
            post(deeplinkOpened ? 80003 : 80004);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) mVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) mVideoView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) mVideoView.onDestroy();
    }

    private void post(int position) {
        EventBus.getDefault().post(new MediaVideoEvent(position));
    }
}
