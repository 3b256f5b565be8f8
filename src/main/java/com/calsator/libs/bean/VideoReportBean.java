/*
 * Holds one playback checkpoint: its float position, tracking URLs and a repeat flag.
 */
package com.calsator.libs.bean;

import java.io.Serializable;

/**
 * 视频播放进度上报bean
 */
public class VideoReportBean implements Serializable{
    public float checkPoint;
    public String[] urls;
    public boolean isReportRepeat;
}
