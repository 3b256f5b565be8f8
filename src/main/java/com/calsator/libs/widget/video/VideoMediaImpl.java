/*
 * Wraps an Android MediaPlayer so that each player call runs on a background HandlerThread, while
 * listener callbacks are re-posted to a Handler bound to the thread that built this object.
 * prepare creates a fresh thread and player through init. If a previous pair exists, prepare first
 * tears it down on the old thread and runs init only after that teardown has finished. start,
 * pause, stop and setVolume post work to the player thread against a snapshot of the current
 * player, and release tears everything down. While playing, a java.util.Timer polls every 120 ms
 * and reports a rising percentage through OnVideoCallbackListener; mCurrentPlayProgress is shared
 * between the timer thread and the handler.
 */
package com.calsator.libs.widget.video;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.calsator.libs.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VideoMediaImpl implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {


    private static final String TAG = "VideoMediaImpl";

    /**
     * Created with no looper argument, so it binds to the looper of the constructing thread. Every
     * listener callback and progress report is posted here.
     */
    private Handler handler = new Handler();
    /**
     * The player thread. Each init creates a new one, and each teardown quits it.
     */
    private HandlerThread mMediaHandlerThread;
    private Handler mMediaHandler;
    private SurfaceTexture mSurfaceTexture;
    private OnVideoCallbackListener mListener;
    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private MyVideoListener myVideoListener;
    /**
     * A cancelled Timer cannot schedule again, so startProgressTimer builds a new Timer and task
     * each time.
     */
    protected Timer mPlayTimer;
    protected ProgressTimerTask mProgressTimerTask;
    /**
     * The last percentage reported. It starts at -1 so that a first reading of 0 still passes the
     * greater-than test in ProgressTimerTask.
     */
    private int mCurrentPlayProgress = -1;

    public VideoMediaImpl(MyVideoListener myVideoListener) {
        this.myVideoListener = myVideoListener;
    }

    protected void prepare(final String url, final SurfaceTexture surfaceTexture, final OnVideoCallbackListener listener) {
        // Reset and cancel come first so that no stale percentage or timer carries over into the
        // new source.
        resetCurrentProgress();
        cancelProgressTimer();
        if (mediaPlayer == null || mMediaHandler == null || mMediaHandlerThread == null) {
            init(url, surfaceTexture, listener);
        } else {
            // Takes snapshots because init will overwrite these fields, and the teardown runnable
            // must release the old thread and player, not the new ones.
            final HandlerThread tmpHandlerThread = mMediaHandlerThread;
            final MediaPlayer tmpMediaPlayer = mediaPlayer;
            mSurfaceTexture = null;
            mMediaHandler.post(new Runnable() {
                public void run() {
                    tmpMediaPlayer.reset();
                    tmpMediaPlayer.setSurface(null);
                    tmpMediaPlayer.release();
                    if (mSurface != null) mSurface.release();
                    tmpHandlerThread.quit();
                    // init is posted back to the calling thread only after the old player is
                    // released and its thread quit, so the new player is built after the old one
                    // is gone.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            init(url, surfaceTexture, listener);
                        }
                    });
                }
            });
            // Cleared at once so that start, pause, stop and setVolume return early until init has
            // created the new player.
            mediaPlayer = null;
        }
    }

    /**
     * The parameters shadow the fields, so the fields are set through this. mediaPlayer is
     * assigned inside the posted runnable, so it is non-null only after that runnable has begun on
     * the player thread.
     */
    private void init(final String url, final SurfaceTexture mSurfaceTexture, final OnVideoCallbackListener mListener) {
        this.mSurfaceTexture = mSurfaceTexture;
        this.mListener = mListener;
        mMediaHandlerThread = new HandlerThread("MyVideo");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnCompletionListener(VideoMediaImpl.this);
                    mediaPlayer.setOnBufferingUpdateListener(VideoMediaImpl.this);
                    mediaPlayer.setOnPreparedListener(VideoMediaImpl.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(VideoMediaImpl.this);
                    mediaPlayer.setOnErrorListener(VideoMediaImpl.this);
                    mediaPlayer.setOnInfoListener(VideoMediaImpl.this);
                    mediaPlayer.setOnVideoSizeChangedListener(VideoMediaImpl.this);
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                    // Reads the field rather than the parameter; init set the field just before
                    // posting this runnable.
                    mSurface = new Surface(VideoMediaImpl.this.mSurfaceTexture);
                    mediaPlayer.setSurface(mSurface);
                } catch (final Exception e) {
                    final String error = e.getMessage();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (myVideoListener != null) {
                                myVideoListener.onPrepareErrorUi();
                            }
                            if (VideoMediaImpl.this.mListener != null) {
                                // The message is a fixed prefix followed by the exception message;
                                // string concatenation turns a null message into the text "null".
                                VideoMediaImpl.this.mListener.onError("地址加载错误:" + error);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setVolume(final boolean isOpen) {
        // Does nothing silently before a player exists. (1, 1) is full volume on both channels and
        // (0, 0) is mute.
        if (mMediaHandler == null || mediaPlayer == null) {
            return;
        }
        // A snapshot, so a later release that nulls the field cannot make the queued runnable see
        // null.
        final MediaPlayer player = mediaPlayer;
        mMediaHandler.post(new Runnable() {
            public void run() {
                if (isOpen) {
                    player.setVolume(1, 1);
                } else {
                    player.setVolume(0, 0);
                }
            }
        });
    }

    /**
     * Returns null while no player exists. The returned player is otherwise driven from the
     * background thread.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * The player was created on the HandlerThread, so MediaPlayer delivers this callback and the
     * others on that looper. Each one is forwarded through handler so myVideoListener runs on the
     * constructing thread.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer player, final int percent) {
        LogUtils.log(TAG, "onBufferingUpdate:" + percent);
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onBufferingUpdate(percent);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Completion also stops polling and resets progress, so replaying reports from 0 again.
        LogUtils.log(TAG, "onCompletion");
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onCompletion();
                cancelProgressTimer();
                resetCurrentProgress();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer player, final int what, final int extra) {
        LogUtils.log(TAG, "onError:" + what + "=" + extra);
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onError(what, extra);
                cancelProgressTimer();
                resetCurrentProgress();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, final int what, final int extra) {
        LogUtils.log(TAG, "onInfo:" + what + "=" + extra);
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onInfo(what, extra);
            }
        });
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.log(TAG, "onPrepared");
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onPrepared();
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        LogUtils.log(TAG, "onSeekComplete");
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, final int width, final int height) {
        LogUtils.log(TAG, "onVideoSizeChanged:" + width + "=" + height);
        handler.post(new Runnable() {
            @Override
            public void run() {
                myVideoListener.onVideoSizeChanged(width, height);
            }
        });
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Whole seconds, truncated: 2500 ms gives 2.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition() / 1000;
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            // MediaPlayer reports -1 when the duration is unknown, and -1 / 1000 is 0 in integer
            // division.
            return mediaPlayer.getDuration() / 1000;
        } else {
            return 0;
        }
    }

    /**
     * The timer and onStart are posted to the calling thread before player.start runs, so the
     * first tick may arrive before playback begins. ProgressTimerTask skips any tick where
     * isPlaying is false.
     */
    public void start() {
        if (mediaPlayer == null || mMediaHandler == null || mMediaHandlerThread == null) {
            return;
        }
        final MediaPlayer player = mediaPlayer;
        mMediaHandler.post(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startProgressTimer();
                        if (mListener != null) {
                            mListener.onStart();
                        }
                    }
                });
                player.start();
            }
        });
    }

    /**
     * The reverse order of start: the player pauses first, then the timer is cancelled and onPause
     * is sent.
     */
    protected void pause() {
        if (mediaPlayer == null || mMediaHandler == null || mMediaHandlerThread == null) {
            return;
        }
        final MediaPlayer player = mediaPlayer;
        mMediaHandler.post(new Runnable() {
            public void run() {
                player.pause();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgressTimer();
                        if (mListener != null) {
                            mListener.onPause();
                        }
                    }
                });
            }
        });
    }

    /**
     * The timer is cancelled on the player thread, no listener is notified, and
     * mCurrentPlayProgress is left unchanged.
     */
    protected void stop() {
        if (mediaPlayer == null || mMediaHandler == null || mMediaHandlerThread == null) {
            return;
        }
        final MediaPlayer player = mediaPlayer;
        mMediaHandler.post(new Runnable() {
            public void run() {
                cancelProgressTimer();
                player.stop();
            }
        });
    }

    protected void release() {
        resetCurrentProgress();
        cancelProgressTimer();
        if (mediaPlayer == null || mMediaHandler == null || mMediaHandlerThread == null) {
            return;
        }
        final HandlerThread tmpHandlerThread = mMediaHandlerThread;
        final MediaPlayer tmpMediaPlayer = mediaPlayer;
        mSurfaceTexture = null;
        mMediaHandler.post(new Runnable() {
            public void run() {
                tmpMediaPlayer.reset();
                tmpMediaPlayer.setSurface(null);
                tmpMediaPlayer.release();
                if (mSurface != null) mSurface.release();
                tmpHandlerThread.quit();
            }
        });
        // Drops every runnable still queued for the calling thread, including forwarded player
        // events and an init that prepare may have queued.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer = null;
    }

    public void startProgressTimer() {
        // Cancelling first means at most one timer from this object is running.
        cancelProgressTimer();
        mPlayTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // A delay of 0 fires the first tick immediately; later ticks follow every 120 ms on the
        // Timer's own thread.
        mPlayTimer.schedule(mProgressTimerTask, 0, 120);
    }

    /**
     * The fields stay non-null. Calling this again is harmless, because Timer.cancel and
     * TimerTask.cancel may be called repeatedly.
     */
    public void cancelProgressTimer() {
        if (mPlayTimer != null) {
            mPlayTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer thread and reads mediaPlayer directly rather than through the player
     * thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            MediaPlayer player = mediaPlayer;
            if (player != null && player.isPlaying()) {
                final int total = player.getDuration();
                // A total of 0 or -1 (unknown) skips the tick, which also avoids dividing by zero.
                if (total < 1) {
                    return;
                }
                final int position = player.getCurrentPosition();
                // Float math is used so the value is rounded rather than truncated: position 30400
                // and total 61000 give 49.84, which rounds to 50.
                int progress = Math.round(position * 1.0f * 100 / total);
                // Only report when the percentage has advanced
                if (progress > mCurrentPlayProgress) {
                    mCurrentPlayProgress = progress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                int totalSec = total / 1000;
                                // The remaining time is in whole seconds. With total 61000 and
                                // position 30500, totalSec is 61 and 61 - 30 gives 31.
                                // mCurrentPlayProgress is read when the runnable runs, so it may
                                // already have advanced past the value set here.
                                mListener.onProgress(mCurrentPlayProgress, totalSec - position / 1000, totalSec);
                            }
                        }
                    });
                }
            }
        }
    }

    private void resetCurrentProgress() {
        mCurrentPlayProgress = -1;
    }

}
