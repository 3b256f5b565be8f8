/*
 * Model for splash, interstitial and native ads. parseJson turns a JSON array string into a list
 * of beans, filling display fields, app details and per-event tracking URL arrays through the
 * BaseBean helpers. getAiScanAdModel then wraps one bean in an AdvertModel that points back to it
 * along with a report listener, and getUiType maps the billing type to a layout style. Coordinates
 * set through the inherited setCoordinateXY travel with the bean as reportBean.
 */
package com.calsator.libs.bean;

import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.report.FlashReportEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏、插屏、原生对象
 */
public class FlashBean extends BaseBean {

    public String downUrl;//下载地址
    public String appPackageName;//app包名
    public String appName;//app名称


    public String imgUrl;//创意图地址
    public List<String> imgUrlList;// 多图列表
    public String videoUrl;// 视频url地址
    public String videoConverUrl;// 视频封面url地址
    public String logo; //广告标识
    public int videoDuration;
    public int width;//宽
    public int height;//高
    public int showDuration;//展示时长
    public int clickPosition;//点击位置
    public String ldp;//落地页地址
    public String deepLink;
    /**
     * parseJson sets this to true when the key is absent.
     */
    public boolean isReportRepeatAble;  // 是否可以重复上报


    public String iconUrl;
    public String title;
    public int appSize;
    public String tagline; // 一句话描述
    public String channel; // 投放渠道id
    public String tags; // 标签
    public String channelWeight; // 渠道权重
    public String intro; // 简介
    public String description; // 描述
    public String downloadCount; // 下载数量
    public String appType; // app类型
    public String versionName; // 版本名称
    /**
     * getUiType reads this to pick the layout; it is parsed from the JSON key ctype.
     */
    public int cType; // 计费类型，决定界面样式
    public int creativeType; // 创意类型
    public int versionCode; // 版本号
    public String adType;// 广告类型
    public String htmStr; // HTML文章字符串


    /**
     * 获取广告对象
     */
    public AdvertModel getAiScanAdModel(FlashReportEvent event) {
        // advertType comes from the inherited field, which parseJson does not fill, so it is 0
        // unless the caller sets it. channel is copied here, unlike in VideoBean's version.
        AdvertModel model = new AdvertModel();
        model.advertType = advertType;
        // The model holds this bean itself, so later changes to the bean show through the model.
        model.reportBean = this;
        model.appName = appName;
        model.appPackageName = appPackageName;
        model.url = downUrl;
        model.channel = channel;
        model.reportEvent = event;
        return model;
    }

    /**
     * 解析广告json
     */
    public static List<FlashBean> parseJson(String info) {
        try {
            // Any JSONException, from malformed text or from a non-object element, abandons the
            // whole list and returns null after logging. An empty array also returns null.
            JSONArray value = new JSONArray(info);
            if (value.length() < 1)
                return null;

            List<FlashBean> list = new ArrayList<>();
            for (int i = 0; i < value.length(); i++) {
                JSONObject item = value.getJSONObject(i);
                FlashBean bean = new FlashBean();

                // Several JSON keys differ from the field names: pkgName fills appPackageName,
                // ctype fills cType, materialUrl fills videoUrl and videoSuccess fills
                // reportVideoEnd.
                bean.appName = item.optString("appName");
                bean.appPackageName = item.optString("pkgName");
                bean.downUrl = item.optString("downUrl");
                bean.imgUrl = item.optString("imgUrl");
                bean.ldp = item.optString("ldp");
                bean.width = item.optInt("width");
                bean.height = item.optInt("height");
                bean.channel = item.optString("channel");
                bean.tags = item.optString("tags");
                bean.channelWeight = item.optString("channelWeight");
                bean.iconUrl = item.optString("iconUrl");
                bean.title = item.optString("title");
                bean.appSize = item.optInt("appSize");
                bean.tagline = item.optString("tagline");
                bean.intro = item.optString("intro");
                bean.downloadCount = item.optString("downloadCount");
                bean.cType = item.optInt("ctype");
                bean.adType = item.optString("adType");
                bean.htmStr = item.optString("htmStr");
                bean.creativeType = item.optInt("creativeType");
                bean.appType = item.optString("appType");
                bean.description = item.optString("description");
                // versionCode arrives as a string and goes through StringUtils.toIntSafe rather
                // than optInt.
                bean.versionCode = StringUtils.toIntSafe(item.optString("versionCode"));
                bean.versionName = item.optString("versionName");
                bean.clickPosition = item.optInt("clickPosition");
                bean.logo = item.optString("logo");
                bean.deepLink = item.optString("deepLink");
                bean.isReportRepeatAble = item.optBoolean("isReportRepeatAble", true);
                // A missing or empty imgUrlList leaves the field null rather than an empty list.
                bean.imgUrlList = parseReportList(item.optJSONArray("imgUrlList"));

                bean.showDuration = item.optInt("showDuration");
                bean.videoUrl = item.optString("materialUrl");
                bean.videoConverUrl = item.optString("videoCoverUrl");
                bean.videoDuration = item.optInt("videoDuration");

                // Each tracking array is null when its key is missing or its array is empty, so
                // readers must null-check before iterating.
                bean.reportClkTracking = parseReportArray(item.optJSONArray("clkTracking"));
                bean.reportImpTracking = parseReportArray(item.optJSONArray("impTracking"));
                bean.reportDownStart = parseReportArray(item.optJSONArray("downStart"));
                bean.reportDownSuccess = parseReportArray(item.optJSONArray("downSuccess"));
                bean.reportInstallStart = parseReportArray(item.optJSONArray("installStart"));
                bean.reportInstallSuccess = parseReportArray(item.optJSONArray("installSuccess"));
                bean.reportAppStart = parseReportArray(item.optJSONArray("appStart"));
                bean.reportDeeplinkSuccessUrl = parseReportArray(item.optJSONArray("reportDeeplinkSuccessUrl"));
                bean.reportDeeplinkFailUrl = parseReportArray(item.optJSONArray("reportDeeplinkFailUrl"));
                bean.reportVideoStart = parseReportArray(item.optJSONArray("videoStart"));
                bean.reportVideoEnd = parseReportArray(item.optJSONArray("videoSuccess"));

                // Beans are added in array order, so each list index matches its JSON index.
                list.add(bean);

            }
            return list;
        } catch (JSONException e) {
            LogUtils.log("", e.getMessage() + "");
        }
        return null;
    }

    /**
     * Tracking URL sets, one per ad event, filled only by parseJson.
     */
    public String[] reportAppStart;// 打开应用上报
    public String[] reportDeeplinkSuccessUrl;// 深度链接成功调起
    public String[] reportDeeplinkFailUrl;// 深度链接调起失败
    public String[] reportClkTracking;// 点击追踪
    public String[] reportImpTracking;// 展示追踪
    public String[] reportDownStart;// 开始下载
    public String[] reportDownSuccess;// 下载成功
    public String[] reportInstallStart;// 开始安装
    public String[] reportInstallSuccess;// 安装成功
    public String[] reportVideoStart;// 视频播放开始
    public String[] reportVideoEnd;// 视频播放结束


    public int getUiType() {
        // 根据cType得到界面样式
        int style = 0;
        // Maps cType to a style: 2 gives 2, 1 or 3 give 3, 4 through 7 give 1, and any other
        // value, including the default 0 when ctype is absent, gives 0.
        switch (cType) {
            case 2:
                style = 2;
                break;
            case 1:
            case 3:
                style = 3;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                style = 1;
                break;
            default:
                style = 0;
                break;
        }
        return style;
    }
}
