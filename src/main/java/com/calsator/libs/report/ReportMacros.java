/*
 * Builds maps from macro tokens to values taken from a splash ad (FlashBean) or video ad
 * (VideoBean) and from the device. It then hands each map, with one URL or an array of URLs, to
 * StringUtils for substitution. Each replace method builds a fresh map when it is called, so time
 * macros carry the moment of that call and coordinates are the bean's fields as they stand then.
 * Impression, click, action and play reports each use their own map, so the method chosen for a
 * URL decides which tokens have entries.
 */
package com.calsator.libs.report;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.util.DeviceInfo;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 宏替换
 */
public class ReportMacros {

    /**
     * Fills the splash impression map. Requested size comes from width/height and rendered size
     * from view_width/view_height. The plain press/release keys take window coordinates, and the
     * __RE_ keys take view coordinates. All four time keys share the single curTime reading, so
     * they hold the same millisecond value.
     */
    public static Map<String, String> getFlashMacros(FlashBean flashBean) {
        long curTime = System.currentTimeMillis();
        Map<String, String> macrodataDefault = new HashMap<>();
        macrodataDefault.put("__REQ_WIDTH__", "" + flashBean.width);
        macrodataDefault.put("__REQ_HEIGHT__", "" + flashBean.height);
        macrodataDefault.put("__WIDTH__", "" + flashBean.view_width);
        macrodataDefault.put("__HEIGHT__", "" + flashBean.view_height);
        macrodataDefault.put("__TIME__", String.valueOf(curTime));
        macrodataDefault.put("__TS__", String.valueOf(curTime));
        macrodataDefault.put("__SHOW_TIME__", String.valueOf(curTime));
        macrodataDefault.put("__CLICK_TIME__", String.valueOf(curTime));
        macrodataDefault.put("__DOWN_X__", StringUtils.floatToString(flashBean.window_down_x));
        macrodataDefault.put("__DOWN_Y__", StringUtils.floatToString(flashBean.window_down_y));
        macrodataDefault.put("__UP_X__", StringUtils.floatToString(flashBean.window_up_x));
        macrodataDefault.put("__UP_Y__", StringUtils.floatToString(flashBean.window_up_y));

        macrodataDefault.put("__RE_DOWN_X__", StringUtils.floatToString(flashBean.view_down_x));
        macrodataDefault.put("__RE_DOWN_Y__", StringUtils.floatToString(flashBean.view_down_y));
        macrodataDefault.put("__RE_UP_X__", StringUtils.floatToString(flashBean.view_up_x));
        macrodataDefault.put("__RE_UP_Y__", StringUtils.floatToString(flashBean.view_up_y));
        return macrodataDefault;
    }


    /**
     * Video counterpart of getFlashMacros. Sizes come from videoWidth/videoHeight and
     * view_width/view_height, and only __TS__ carries the time. Latitude and longitude are read
     * from DeviceInfo at call time; latitude uses the app context from QYSdk.
     */
    public static Map<String, String> getVideoMacros(VideoBean video_ad) {
        long curTime = System.currentTimeMillis();
        Map<String, String> videoReplace = new HashMap<>();
        videoReplace.put("__REQ_WIDTH__", "" + video_ad.videoWidth);
        videoReplace.put("__REQ_HEIGHT__", "" + video_ad.videoHeight);
        videoReplace.put("__WIDTH__", "" + video_ad.view_width);
        videoReplace.put("__HEIGHT__", "" + video_ad.view_height);
        videoReplace.put("__TS__", String.valueOf(curTime));
        videoReplace.put("__DOWN_X__", StringUtils.floatToString(video_ad.window_down_x));
        videoReplace.put("__DOWN_Y__", StringUtils.floatToString(video_ad.window_down_y));
        videoReplace.put("__UP_X__", StringUtils.floatToString(video_ad.window_up_x));
        videoReplace.put("__UP_Y__", StringUtils.floatToString(video_ad.window_up_y));
        videoReplace.put("__RE_DOWN_X__", StringUtils.floatToString(video_ad.view_down_x));
        videoReplace.put("__RE_DOWN_Y__", StringUtils.floatToString(video_ad.view_down_y));
        videoReplace.put("__RE_UP_X__", StringUtils.floatToString(video_ad.view_up_x));
        videoReplace.put("__RE_UP_Y__", StringUtils.floatToString(video_ad.view_up_y));
        // Reads the same view_* fields as the __RE_ keys, so __CLICK_DOWN_X__ and __RE_DOWN_X__
        // always expand to the same text.
        videoReplace.put("__CLICK_DOWN_X__", StringUtils.floatToString(video_ad.view_down_x));
        videoReplace.put("__CLICK_DOWN_Y__", StringUtils.floatToString(video_ad.view_down_y));
        videoReplace.put("__CLICK_UP_X__", StringUtils.floatToString(video_ad.view_up_x));
        videoReplace.put("__CLICK_UP_Y__", StringUtils.floatToString(video_ad.view_up_y));
        videoReplace.put("__LATITUDE__", DeviceInfo.getLatitude(QYSdk.getAppContext()));
        videoReplace.put("__LONGITUDE__", DeviceInfo.getLongitude());
        return videoReplace;
    }

    /**
     * A new map is built on every call, so the timestamps reflect this call.
     */
    public static String replaceFlashMacros(String url, FlashBean flash_ad) {
        url = StringUtils.replacePlaceholders(url, getFlashMacros(flash_ad));
        return url;
    }


    /**
     * One map is built and applied to every URL in the array, so all of them share a single
     * timestamp.
     */
    public static String[] replaceFlashMacrosAll(String[] url, FlashBean flashBean) {
        url = StringUtils.replaceInArray(url, getFlashMacros(flashBean));
        return url;
    }

    public static String[] replaceVideoMacrosAll(String[] url, VideoBean video_ad) {
        url = StringUtils.replaceInArray(url, getVideoMacros(video_ad));
        return url;
    }

    public static String replaceVideoMacros(String url, VideoBean video_ad) {
        url = StringUtils.replacePlaceholders(url, getVideoMacros(video_ad));
        return url;
    }

    public static String replaceFlashClickMacros(String url, FlashBean flash_ad) {
        url = StringUtils.replacePlaceholders(url, getFlashClickMacros(flash_ad));
        return url;
    }

    /**
     * Builds the same map as replaceVideoMacros, so the two give the same result for the same
     * input, apart from the time read at each call.
     */
    public static String replaceVideoDefaultMacros(String url, VideoBean video_ad) {
        url = StringUtils.replacePlaceholders(url, getVideoMacros(video_ad));
        return url;
    }


    /**
     * Click map for splash ads. Unlike getFlashMacros, the plain __DOWN_X__ family here takes the
     * view_* coordinates; window coordinates appear only inside {ABSOLUTE_COORD}. It also adds
     * brace-style tokens for the device id and location, plus two URL-encoded JSON objects with
     * the press and release points. No time keys are set.
     */
    public static Map<String, String> getFlashClickMacros(FlashBean flashBean) {
        Map<String, String> macrodataDefault = new HashMap<>();
        macrodataDefault.put("__REQ_WIDTH__", "" + flashBean.width);
        macrodataDefault.put("__REQ_HEIGHT__", "" + flashBean.height);
        macrodataDefault.put("__WIDTH__", "" + flashBean.view_width);
        macrodataDefault.put("__HEIGHT__", "" + flashBean.view_height);
        macrodataDefault.put("__DOWN_X__", StringUtils.floatToString(flashBean.view_down_x));
        macrodataDefault.put("__DOWN_Y__", StringUtils.floatToString(flashBean.view_down_y));
        macrodataDefault.put("__UP_X__", StringUtils.floatToString(flashBean.view_up_x));
        macrodataDefault.put("__UP_Y__", StringUtils.floatToString(flashBean.view_up_y));

        macrodataDefault.put("{UUID}", DeviceInfo.getUuid((QYSdk.getAppContext())));
        macrodataDefault.put("{LATITUDE}", DeviceInfo.getLatitude(QYSdk.getAppContext()));
        macrodataDefault.put("{LONGITUDE}", DeviceInfo.getLongitude());

        // JSONObject.put and URLEncoder.encode throw checked exceptions. On failure
        // {ABSOLUTE_COORD} is left out, but the relative block still runs and the map is still
        // returned. The JSON text is UTF-8 encoded so it can sit inside a query string.
        try {
            org.json.JSONObject jsObj = new org.json.JSONObject();
            jsObj.put("down_x", StringUtils.floatToString(flashBean.window_down_x));
            jsObj.put("down_y", StringUtils.floatToString(flashBean.window_down_y));
            jsObj.put("up_x", StringUtils.floatToString(flashBean.window_up_x));
            jsObj.put("up_y", StringUtils.floatToString(flashBean.window_up_y));
            String abs_coord = jsObj.toString();
            abs_coord = java.net.URLEncoder.encode(abs_coord, "utf-8");
            macrodataDefault.put("{ABSOLUTE_COORD}", abs_coord);//点击按下抬起坐标，绝对坐标。
        } catch (Exception e) {
            LogUtils.debug("MyHttp", "宏替换:" + e.getMessage());
        }
        try {
            // Relative coordinates are per-mille of the view size. The zero check avoids dividing
            // by zero; when either dimension is 0, {RELATIVE_COORD} is not added. With float
            // coordinates, a press at x 270 in a view 1080 wide gives (270/1080)*1000 = 250, and
            // the int cast drops any fraction, so 333.3 becomes 333.
            if (flashBean.view_width != 0 && flashBean.view_height != 0) {
                int rel_down_x = (int) ((flashBean.view_down_x / flashBean.view_width) * 1000);//按下横坐标，相对坐标。
                int rel_down_y = (int) ((flashBean.view_down_y / flashBean.view_height) * 1000);//按下纵坐标,相对坐标。
                int rel_up_x = (int) ((flashBean.view_up_x / flashBean.view_width) * 1000);//抬起横坐标,相对坐标。
                int rel_up_y = (int) ((flashBean.view_up_y / flashBean.view_height) * 1000);//抬起纵坐标, 相对坐标。
                org.json.JSONObject jsObj = new org.json.JSONObject();
                // Values are stored as strings such as "250", not as JSON numbers.
                jsObj.put("down_x", "" + rel_down_x);
                jsObj.put("down_y", "" + rel_down_y);
                jsObj.put("up_x", "" + rel_up_x);
                jsObj.put("up_y", "" + rel_up_y);
                String rel_coord = jsObj.toString();
                rel_coord = java.net.URLEncoder.encode(rel_coord, "utf-8");
                macrodataDefault.put("{RELATIVE_COORD}", rel_coord);
            }
        } catch (Exception e) {
            LogUtils.debug("MyHttp", "宏替换:" + e.getMessage());
        }

        return macrodataDefault;
    }

    /**
     * 动作监测数据替换
     * //{__ACTION_ID__}: 行为类型ID
     * //{__CLICK_ID__} : 点击的ID
     */
    public static String[] replaceActionMacros(String[] url, int act_type, String click_id) {
        // The action type becomes text, so 3 becomes "3". click_id goes into the map as given.
        Map<String, String> map = new HashMap<>();
        map.put("__ACTION_ID__", "" + act_type);
        map.put("__CLICK_ID__", click_id);
        return StringUtils.replaceInArray(url, map);
    }


    /**
     * 图片监测  宏替换
     * //1、行为
     * {__SCENE__}：播放场景：
     * 1-插屏播放场景
     * 2-开屏播放
     * 3-信息流播放
     * 4-图片推荐流播放（短视频） 5-激励视频播放 6-视频聚合展示 7-视频推荐流播放 8-长视频自映像。
     * {__BEGIN_TIME__}：播放开始的时刻
     * {__END_TIME__}：播放结束的时刻
     * {__VIDEO_TIME__}：播放视频的总时长
     * {__PLAY_FIRST_FRAME__}：是否播放了第一帧，1:是，0：否
     * {__PLAY_LAST_FRAME__}：是否播放了最后一帧，1:是，0：否
     * {__TYPE__}：播放完成或中断。1：完成播放，2：中断播放。默认为1
     * {__BEHAVIOR__}：表示当前的交互类型，值为1，播放
     */

    public static String[] replaceFlashPlayMacros(String[] url, FlashBean flash_ad) {
        // Only videoDuration is read from flash_ad; every other value is fixed. The report
        // therefore always describes a play from 0 to the full duration, with both first and last
        // frame reached, type 1, behavior 1 and status 0.
        Map<String, String> map = new HashMap<>();
        map.put("__VIDEO_TIME__", "" + flash_ad.videoDuration);
        map.put("__BEGIN_TIME__", "0");
        map.put("__END_TIME__", "" + flash_ad.videoDuration);
        map.put("__PLAY_FIRST_FRAME__", "1");
        map.put("__PLAY_LAST_FRAME__", "1");
        map.put("__SCENE__", "2");
        map.put("__TYPE__", "1");
        map.put("__BEHAVIOR__", "1");
        map.put("__STATUS__", "0");
        return StringUtils.replaceInArray(url, map);
    }

    /**
     * 视频监测
     * {__STATUS__}：用来描述视频播放相关行为，如进度等
     * {__BEHAVIOR__}：视频播放时触发的点
     * 1：开始播放
     * 2：到达第一个视频播放的4分之一处
     * 3：视频播放到达二分之一处
     * 4：视频播放到达四分之三处
     * 5：视频播放完成
     * 6：点击全屏
     * {__SCENE__}：播放场景：
     * 1-插屏播放场景
     * 2-开屏播放
     * 3-信息流播放 4-图片推荐流播放（短视频） 5-激励视频播放 6-视频聚合展示 7-视频推荐流播放 8-长视频自映像。
     * {__VIDEO_TIME__}：播放视频的总时长
     * {__BEGIN_TIME__}：播放开始的时刻
     * {__END_TIME__}：播放结束的时刻
     * {__PLAY_FIRST_FRAME__}：是否播放了第一帧，1:是，0：否
     * {__PLAY_LAST_FRAME__}：是否播放了最后一帧，1:是，0：否
     * {__TYPE__}：播放完成或中断。1：完成播放，2：中断播放。默认为1
     */
    public static String[] replaceVideoPlayMacros(String[] url, VideoBean my_video_ad) {
        // Unlike the splash version, begin time, end time, frame flags and type are read from the
        // per-play fields of my_video_ad as they stand at call time. Scene stays fixed at 3,
        // behavior at 1 and status at 0.
        Map<String, String> videoPlayReplace = new HashMap<>();
        // videoDuration and my_video_end_time are put in directly, so their text, including null,
        // enters the map unchanged. The other fields are turned into text with "" +.
        videoPlayReplace.put("__VIDEO_TIME__", my_video_ad.videoDuration);
        videoPlayReplace.put("__BEGIN_TIME__", "" + my_video_ad.my_video_begin_time);
        videoPlayReplace.put("__END_TIME__", my_video_ad.my_video_end_time);
        videoPlayReplace.put("__PLAY_FIRST_FRAME__", "" + my_video_ad.my_video_play_first);
        videoPlayReplace.put("__PLAY_LAST_FRAME__", "" + my_video_ad.my_video_play_last);
        videoPlayReplace.put("__SCENE__", "3");
        videoPlayReplace.put("__TYPE__", "" + my_video_ad.my_video_type);
        videoPlayReplace.put("__BEHAVIOR__", "1");
        videoPlayReplace.put("__STATUS__", "0");
        return StringUtils.replaceInArray(url, videoPlayReplace);
    }

}
