/*
 * Model for video ads. parseJson reads a JSON array string into VideoBeans, filling media details,
 * behaviour flags and many per-event tracking URL arrays, plus a list of playback checkpoints
 * built by parseVideoPlayReport. getAiScanAdModel wraps a bean in an AdvertModel tagged as type 4
 * with a VideoReportEvent listener, and keeps the bean as reportBean so reporting can reach its
 * URLs. Media sizes, durations and expiry stay as raw strings; nothing here converts them to
 * numbers.
 */
package com.calsator.libs.bean;

import com.calsator.libs.report.VideoReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoBean extends BaseBean {

    public String image; // 图片地址
    public String title; // 标题
    public String icon; // 图标
    public String description;// 广告描述
    public String appName;
    public String appPackageName;// 下载包名
    public String appSize;// 软件大小
    public String videoUrl; // 视频url地址
    public String videoDuration; // 视频时长
    public String videoWidth; // 视频宽
    public String videoHeight; // 视频高
    public String videoSize;// 视频大小
    public int clickPosition;// 点击位置
    public String landingPageUrl; // 落地页地址
    public String deepLink;// 深度链接
    /**
     * Set to true when the JSON key is absent.
     */
    public boolean isReportRepeatAble;  // 是否可以重复上报
    /**
     * Read with optBoolean and no explicit default, so an absent or non-boolean value gives false;
     * isAutoLanding is read the same way.
     */
    public boolean isDownLoadType; // 是否应用下载类型
    public boolean isAutoLanding;// 是否自动跳转打开落地页
    /**
     * Read from the JSON key isClickable and true when absent, unlike the two flags above.
     */
    public boolean isVideoClickable;// 视频是否可点击
    public String buttonText;// 自定义按钮文言
    public String renderHtml;//自渲染广告的html
    public int videoEndShowType; // 视频结束展示类型
    public String videoEndShowValue; // 视频结束展示内容
    public String fileUrl; // 下载地址
    public String expirationTime; // 广告过期时间
    public String channel; // 渠道
    public String sequence; //统计优选标识
    /**
     * These my_video fields are not read from JSON; they keep these initial values unless other
     * code sets them.
     */
    public int my_video_begin_time = 0;
    public String my_video_end_time = "0";
    public int my_video_play_first = 1;
    public int my_video_play_last = 0;
    public int my_video_type = 1;


    public static final String CHANNEL_POINT_OPEN = "3009";
    public static final String CHANNEL_KE_DOU = "3010";
    public static final String CHANNEL_ONE_MOB = "3006";

    /**
     * Holds one entry per checkpoint object in videoCheckPointList, in JSON order; it is null when
     * that array is missing or empty.
     */
    public List<VideoReportBean> reportVideoCheckPointList;// 视频进度上报
    public String[] reportVideoShowUrl;// 视频广告曝光通知Url，上报广告展示
    public String[] reportVideoClickUrl;// 视频点击事件Url，上报广告点击
    public String[] reportVideoStartUrl;// 视频开始播放事件Url，上报开始播放
    public String[] reportVideoPauseUrl;// 视频暂停播放事件Url，上报暂停播放
    public String[] reportVideoInterruptUrl;// 视频播放中断事件Url，上报播放中断
    public String[] reportVideoContinueUrl;// 视频继续播放事件Url，上报继续播放
    public String[] reportVideoEndUrl;// 视频播放结束事件Url，上报播放结束
    public String[] reportVideoCloseUrl;// 关闭视频广告Url,上报关闭视频广告
    public String[] reportDeeplinkSuccessUrl;// 深度链接调起成功上报
    public String[] reportDeeplinkFailUrl;// 深度链接调起失败上报
    public String[] reportVideoUnMuteUrl;// 解除静音事件Url，上报解除静音
    public String[] reportVideoMuteUrl;// 静音事件Url，上报静音
    public String[] reportVideoLoadErrorUrl;// 视频加载失败事件Url，上报加载失败
    public String[] reportDownBeginLoadUrl;// 开始下载事件Url,上报开始下载
    public String[] reportDownloadCompleteUrl;// 下载成功事件Url，上报下载成功
    public String[] reportInstallBeginLoadUrl;// 开始安装事件Url，上报开始安装
    public String[] reportInstallCompleteUrl;// 安装成功事件Url，上报安装成功
    public String[] reportAppActivationUrl;// app激活事件Url，上报app激活
    public String[] reportVideoSkipUrl;// 跳过视频事件Url，上报跳过视频
    public String[] reportLandingPageShowUrl; //广告落地页展示上报
    public String[] reportLandingPageClickUrl;//广告落地页点击上报
    public String[] reportLandingPageCloseUrl;//广告落地页关闭上报
    public String[] reportVideoLoadSuccessUrl;//视频加载成功上报
    public String[] reportVideoFullScreenUrl;//视频广告进入全屏
    public String[] reportVideoUnFullScreenUrl;//视频广告退出全屏


    /**
     * 获取广告对象
     */
    public AdvertModel getAiScanAdModel(VideoReportEvent event) {
        AdvertModel model = new AdvertModel();
        // 4 代表视频广告
        model.advertType = 4;
        model.reportBean = this;
        model.reportEvent = event;
        model.appName = appName;
        model.appPackageName = appPackageName;
        // The download address comes from fileUrl, not from landingPageUrl or deepLink.
        model.url = fileUrl;
        return model;
    }

    /**
     * 解析广告json
     */
    public static List<VideoBean> parseJson(String info) {
        // A JSONException, from malformed text or from a non-object element, is swallowed without
        // logging and gives null, dropping any beans already parsed.
        try {
            List<VideoBean> list = new ArrayList<>();
            JSONArray value = new JSONArray(info);
            // The list already exists at this point, but an empty array still returns null rather
            // than that empty list.
            if (value.length() < 1)
                return null;

            // Beans are added in JSON order, one per element.
            for (int i = 0; i < value.length(); i++) {
                JSONObject item = value.getJSONObject(i);
                VideoBean bean = new VideoBean();

                bean.appName = item.optString("appName");
                // The JSON key pkgName fills appPackageName, the same key FlashBean uses.
                bean.appPackageName = item.optString("pkgName");
                bean.image = item.optString("image");
                bean.icon = item.optString("icon");
                bean.title = item.optString("title");
                bean.description = item.optString("description");
                bean.appSize = item.optString("appSize");
                bean.videoUrl = item.optString("videoUrl");
                bean.videoDuration = item.optString("videoDuration");
                bean.videoWidth = item.optString("videoWidth");
                bean.videoHeight = item.optString("videoHeight");
                bean.videoSize = item.optString("videoSize");
                bean.clickPosition = item.optInt("clickPosition");
                bean.isDownLoadType = item.optBoolean("isDownLoadType");
                bean.isAutoLanding = item.optBoolean("isAutoLanding");
                bean.isVideoClickable = item.optBoolean("isClickable", true);
                bean.isReportRepeatAble = item.optBoolean("isReportRepeatAble", true);
                bean.renderHtml = item.optString("renderHtml");
                // Defaults to 0 when the key is absent; videoEndShowValue holds the matching
                // content as a string.
                bean.videoEndShowType = item.optInt("videoEndShowType", 0);
                bean.videoEndShowValue = item.optString("videoEndShowValue");
                bean.fileUrl = item.optString("fileUrl");
                bean.landingPageUrl = item.optString("landingPageUrl");
                // expirationTime is stored as a raw string, and no expiry check happens here.
                bean.expirationTime = item.optString("expirationTime");
                bean.channel = item.optString("channel");
                bean.sequence = item.optString("sequence");
                bean.deepLink = item.optString("deepLink");
                bean.buttonText = item.optString("buttonText");

                // Parsed separately because each checkpoint carries its own float position and URL
                // array, unlike the flat string arrays below.
                bean.reportVideoCheckPointList = parseVideoPlayReport(item.optJSONArray("videoCheckPointList"));
                // Each flat tracking array is null when its key is missing or empty; here the JSON
                // keys match the field names one for one.
                bean.reportVideoShowUrl = parseReportArray(item.optJSONArray("reportVideoShowUrl"));
                bean.reportVideoClickUrl = parseReportArray(item.optJSONArray("reportVideoClickUrl"));
                bean.reportVideoStartUrl = parseReportArray(item.optJSONArray("reportVideoStartUrl"));
                bean.reportVideoCloseUrl = parseReportArray(item.optJSONArray("reportVideoCloseUrl"));
                bean.reportVideoEndUrl = parseReportArray(item.optJSONArray("reportVideoEndUrl"));
                bean.reportLandingPageShowUrl = parseReportArray(item.optJSONArray("reportLandingPageShowUrl"));
                bean.reportLandingPageClickUrl = parseReportArray(item.optJSONArray("reportLandingPageClickUrl"));
                bean.reportVideoPauseUrl = parseReportArray(item.optJSONArray("reportVideoPauseUrl"));
                bean.reportVideoInterruptUrl = parseReportArray(item.optJSONArray("reportVideoInterruptUrl"));
                bean.reportVideoContinueUrl = parseReportArray(item.optJSONArray("reportVideoContinueUrl"));
                bean.reportDeeplinkSuccessUrl = parseReportArray(item.optJSONArray("reportDeeplinkSuccessUrl"));
                bean.reportDeeplinkFailUrl = parseReportArray(item.optJSONArray("reportDeeplinkFailUrl"));
                bean.reportVideoUnMuteUrl = parseReportArray(item.optJSONArray("reportVideoUnMuteUrl"));
                bean.reportVideoMuteUrl = parseReportArray(item.optJSONArray("reportVideoMuteUrl"));
                bean.reportVideoLoadErrorUrl = parseReportArray(item.optJSONArray("reportVideoLoadErrorUrl"));
                bean.reportDownBeginLoadUrl = parseReportArray(item.optJSONArray("reportDownBeginLoadUrl"));
                bean.reportDownloadCompleteUrl = parseReportArray(item.optJSONArray("reportDownloadCompleteUrl"));
                bean.reportInstallBeginLoadUrl = parseReportArray(item.optJSONArray("reportInstallBeginLoadUrl"));
                bean.reportInstallCompleteUrl = parseReportArray(item.optJSONArray("reportInstallCompleteUrl"));
                bean.reportAppActivationUrl = parseReportArray(item.optJSONArray("reportAppActivationUrl"));
                bean.reportVideoSkipUrl = parseReportArray(item.optJSONArray("reportVideoSkipUrl"));
                bean.reportLandingPageCloseUrl = parseReportArray(item.optJSONArray("reportLandingPageCloseUrl"));
                bean.reportVideoLoadSuccessUrl = parseReportArray(item.optJSONArray("reportVideoLoadSuccessUrl"));
                bean.reportVideoFullScreenUrl = parseReportArray(item.optJSONArray("reportVideoFullScreenUrl"));
                bean.reportVideoUnFullScreenUrl = parseReportArray(item.optJSONArray("reportVideoUnFullScreenUrl"));
                list.add(bean);

            }
            return list;
        } catch (JSONException ignore) {
        }
        return null;
    }

    // 上报视频播放进度数据
    private static List<VideoReportBean> parseVideoPlayReport(JSONArray jsonArray) {
        // Null or empty input returns null, not an empty list.
        List<VideoReportBean> list = null;
        if (jsonArray != null && jsonArray.length() >= 1) {
            list = new ArrayList<>();
            // The try wraps the whole loop, so a non-object element stops parsing and returns the
            // checkpoints gathered so far, after printing the stack trace.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject value = jsonArray.getJSONObject(i);
                    VideoReportBean videoReportBean = new VideoReportBean();
                    // Each checkpoint's urls follow the parseReportArray rules, so an entry with
                    // no urls keeps null.
                    videoReportBean.urls = parseReportArray(value.optJSONArray("urls"));
                    // optDouble yields NaN when checkPoint is missing or not numeric, and the cast
                    // keeps it as a float NaN.
                    videoReportBean.checkPoint = (float) value.optDouble("checkPoint");
                    // isReportRepeat is left false for every new entry.
                    list.add(videoReportBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }
}
