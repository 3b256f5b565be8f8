/*
 * Playback event callbacks that MyVideoView implements and passes to VideoMediaImpl when it is
 * built, covering preparation, errors, buffering, completion, seeking and video size.
 */
package com.calsator.libs.widget.video;

/**
 * 回调
 */

public interface MyVideoListener {
    //媒体准备好
    void onPrepared();

    //加载失败UI
    void onPrepareErrorUi();

    //媒体缓冲的回调
    void onBufferingUpdate(int percent);

    //播放完成
    void onCompletion();

    //错误
    void onError(int what, int extra);

    //媒体信息
    void onInfo(int what, int extra);

    //跳转完成
    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);
}
