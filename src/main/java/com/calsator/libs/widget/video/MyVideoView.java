/*
 * Hosts a video player in a frame layout with a cover image, a progress spinner, a start button
 * and a texture view. load stores the URL and listener and prepares at once if a SurfaceTexture is
 * already held; otherwise it sets isLoad so that onSurfaceTextureAvailable prepares once the
 * surface arrives. When onPrepared fires, the cover and spinner are hidden and playback starts,
 * and from then on container clicks reach the listener. The host forwards its onPause, onResume
 * and onDestroy: onPause records in isResumePlay whether video was running, onResume restarts only
 * in that case, and onDestroy releases the player and the kept surface.
 */
package com.calsator.libs.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calsator.libs.R;
import com.calsator.libs.util.LogUtils;

public class MyVideoView extends FrameLayout implements View.OnClickListener, MyVideoListener {
    private final String TAG = MyVideoView.class.getSimpleName();
    private ImageView mIvConver;
    private FrameLayout mVideoContainer;
    private ImageView mIvStart;
    private ProgressBar mProgressBar;
    private MyTextureView mTextureView;
    private OnVideoCallbackListener mListener;
    private VideoMediaImpl mVideoMediaImpl;
    private String mVideoUrl;
    private Context mContext;
    /**
     * Set when load runs before any surface exists, so onSurfaceTextureAvailable knows a prepare
     * is pending.
     */
    private boolean isLoad = false;
    /**
     * Cleared on completion so that onResume does not restart a video that has already finished.
     */
    private boolean isResumePlay = false;
    /**
     * The first surface the texture view delivered. It is kept and reattached instead of replaced,
     * until onDestroy releases it.
     */
    private SurfaceTexture mSurfaceTexture;

    public MyVideoView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LogUtils.debug(TAG, "initView");
        mContext = context;
        View.inflate(context, R.layout.qys_my_video_view, this);
        mTextureView = findViewById(R.id.v_texture);
        mProgressBar = findViewById(R.id.v_progress);
        mIvConver = findViewById(R.id.iv_conver);
        mVideoContainer = findViewById(R.id.video_container);
        mIvStart = findViewById(R.id.bn_start);
        mIvStart.setVisibility(GONE);
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        mVideoContainer.setOnClickListener(this);
        // Passes this view as the MyVideoListener, so media events come back to the callback
        // methods below.
        mVideoMediaImpl = new VideoMediaImpl(this);
    }

    public void load(String videoUrl, OnVideoCallbackListener listener) {
        mListener = listener;
        mVideoUrl = videoUrl;
        mProgressBar.setVisibility(VISIBLE);
        if (mSurfaceTexture != null) {
            // Cleared because the prepare runs right here, so a later surface arrival has no
            // pending load to run again.
            isLoad = false;
            mVideoMediaImpl.prepare(mVideoUrl, mSurfaceTexture, mListener);
        } else {
            isLoad = true;
        }
    }

    public ImageView getConverView() {
        return mIvConver;
    }

    public void start() {
        // The guard skips start when the player is already running, so the start button shown by
        // onPause is hidden only on a real restart.
        if (!mVideoMediaImpl.isPlaying()) {
            mIvStart.setVisibility(GONE);
            mVideoMediaImpl.start();
        }
    }

    public void onResume() {
        if (isResumePlay) {
            if (!mVideoMediaImpl.isPlaying()) {
                start();
            }
        }
    }


    public boolean isPlaying(){
        return mVideoMediaImpl.isPlaying();
    }

    public void onPause() {
        if (mVideoMediaImpl.isPlaying()) {
            isResumePlay = true;
            mIvStart.setVisibility(VISIBLE);
            mVideoMediaImpl.pause();
        } else {
            isResumePlay = false;
        }
    }

    public void isOpenSound(boolean open) {
        mVideoMediaImpl.setVolume(open);
    }


    public void onDestroy() {
        mVideoMediaImpl.release();
        if (mSurfaceTexture != null) {
            // Nulling the released surface means the next onSurfaceTextureAvailable stores the new
            // surface instead of reattaching this dead one.
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }


    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LogUtils.debug(TAG, "onSurfaceTextureAvailable");
            // On the first arrival, keep the surface and run any load that was waiting for it.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surface;
                if (isLoad) {
                    mVideoMediaImpl.prepare(mVideoUrl, mSurfaceTexture, mListener);
                }
            } else {
                // On later arrivals, put the original surface back, so the player keeps drawing to
                // the surface it was prepared with.
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LogUtils.debug(TAG, "onSurfaceTextureSizeChanged:" + width + "=" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LogUtils.debug(TAG, "onSurfaceTextureDestroyed");
            // Returning false tells TextureView not to release the SurfaceTexture, which is why
            // mSurfaceTexture can still be reattached in onSurfaceTextureAvailable.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    //prepare异常的
    @Override
    public void onPrepareErrorUi() {
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        LogUtils.debug(TAG, "onBufferingUpdate:" + percent + "=" + Thread.currentThread().getName());
    }

    @Override
    public void onCompletion() {
        LogUtils.debug(TAG, "onCompletion:");
        isResumePlay = false;
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public void onError(int what, int extra) {
        LogUtils.debug(TAG, "onError:" + what + "=" + extra);
        // The player is released on any error before the spinner is hidden and the listener gets a
        // fixed error message.
        mVideoMediaImpl.release();
        mProgressBar.setVisibility(GONE);
        if (mListener != null) {
            mListener.onError("播放异常");
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        LogUtils.debug(TAG, "onInfo:" + what);
    }

    @Override
    public void onPrepared() {
        LogUtils.debug(TAG, "onPrepared:" + Thread.currentThread().getName());
        // Hiding the spinner here is what lets container clicks through in bnVideo.
        mIvConver.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        // Playback starts on its own as soon as preparation finishes, without waiting for a call
        // to start.
        if (!mVideoMediaImpl.isPlaying()) {
            mVideoMediaImpl.start();
        }
    }

    @Override
    public void onSeekComplete() {
        LogUtils.debug(TAG, "onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtils.debug(TAG, "onVideoSizeChanged:" + width + "=" + height);
        if (mTextureView != null) {
            mTextureView.setVideoSize(width, height);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_container) {
            bnVideo();
        }
    }


    private void bnVideo() {
        //只有加载完成之后才可点击跳转。
        if (mProgressBar.getVisibility() != GONE) {
            // In this class, only onPrepared, onPrepareErrorUi and onError set the spinner to
            // GONE, and load makes it visible. So clicks are ignored while preparing but pass
            // through after an error.
            return;
        }
        if (mListener != null) {
            mListener.onClick();
        }
    }

}
