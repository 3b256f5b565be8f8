/*
 * Resolves a video-ad click into a download link and rewrites the video bean's report URLs.
 * needsRedirect checks whether fileUrl still points at a non-APK address for a click position that
 * needs resolving, requestRedirect expands the video macros and issues a GET through a fresh
 * instance, and the reply is turned into a link, click id and package name for the VideoCallback.
 * applyRedirect then stores the link in fileUrl, so when that link ends in ".apk" a later
 * needsRedirect returns false.
 */
package com.calsator.libs.click;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.http.HttpCallback;
import com.calsator.libs.http.HttpClient;
import com.calsator.libs.http.HttpRequest;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.report.ReportMacros;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @Description:    视频广告点击处理
 */

public class VideoHelper {

    /**
     * Listener for this instance's single request; requestRedirect always uses a new instance, so
     * requests never share it.
     */
    private VideoCallback callback;

    /**
     * 处理上报连接
     */
    public static VideoBean applyRedirect(VideoBean videoBean, String downUrl, String clickId, String pkgName){
        // Overwriting fileUrl with the resolved link is what stops needsRedirect from matching
        // again when the link ends in ".apk".
        videoBean.fileUrl=downUrl;
        videoBean.appPackageName=pkgName;
        // The click id is injected with action codes 5, 7, 6 and 8 for download begin, download
        // complete, install complete and install begin; the bean is modified in place and
        // returned.
        videoBean.reportDownBeginLoadUrl=ReportMacros.replaceActionMacros(videoBean.reportDownBeginLoadUrl, 5, clickId);
        videoBean.reportDownloadCompleteUrl= ReportMacros.replaceActionMacros(videoBean.reportDownloadCompleteUrl, 7, clickId);
        videoBean.reportInstallCompleteUrl= ReportMacros.replaceActionMacros(videoBean.reportInstallCompleteUrl, 6, clickId);
        videoBean.reportInstallBeginLoadUrl= ReportMacros.replaceActionMacros(videoBean.reportInstallBeginLoadUrl, 8, clickId);
        return videoBean;
    }

    /**
     * 请求视频跳转链接
     */
    public static void requestRedirect(VideoBean videoBean, VideoCallback callBack){
        String reqUrl= ReportMacros.replaceVideoDefaultMacros(videoBean.fileUrl, videoBean);
        VideoHelper helper=new VideoHelper();
        helper.fetchVideoInfo(reqUrl, callBack);
    }

    /**
     * 判断点击是否需重定向
     */
    public static boolean needsRedirect(VideoBean videoBean){
        if(videoBean==null)
            return false;
        return (!StringUtils.isBlank(videoBean.fileUrl) && !videoBean.fileUrl.endsWith(".apk")) && (
                videoBean.clickPosition == 1 ||
                        videoBean.clickPosition == 4 ||
                        videoBean.clickPosition == 6  );
    }


    /**
     * 请求视频跳转链接接口
     */
    public void fetchVideoInfo(String url, VideoCallback listener){
        // Stored before the blank check; a blank URL returns without notifying the listener either
        // way.
        this.callback=listener;
        if(StringUtils.isBlank(url))
            return;
        LogUtils.debug("MyHTTP:url", url);
        HttpRequest request=new HttpRequest();
        request.url = url;
        request.method = "GET";
        HttpClient.getInstance().enqueue(request, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                LogUtils.info("MyHTTP:success", response+"");
                parseResponse(response);
            }

            @Override
            public void onError(String msg) {
                LogUtils.debug("MyHTTP:error", msg+"");
                Toast.makeText(QYSdk.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        // Shown as soon as the request is queued, ahead of the reply or error toast.
        Toast.makeText(QYSdk.getAppContext(), "正在请求,请稍后", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析响应数据
     */
    private void parseResponse(String data){
        try {
            // Bad JSON or a missing "data" object throws, and the catch turns both into onFail.
            JSONObject jObj = new JSONObject(data);
            JSONObject jObj_data=jObj.optJSONObject("data");
            String dstlink = jObj_data.optString("dstlink");
            String clickid = jObj_data.optString("clickid");
            String fsname = extractAppName(dstlink);
            // optString returns "" for absent keys, so both dstlink and clickid must be present;
            // fsname may be null even on success.
            if(StringUtils.isBlank(dstlink) || StringUtils.isBlank(clickid)){
                if (callback != null) {
                    callback.onFail();
                }
            }else{
                if (callback != null) {
                    callback.onSuccess(dstlink, clickid, fsname);
                }
            }
        }catch (Exception e){
            if (callback != null) {
                callback.onFail();
            }
        }

    }

    /**
     * 截取下载包名
     */
    public static String extractAppName(String dstlink){
        if(dstlink!=null && dstlink.trim().length()>=1){
            String pkgName=null;
            // Lazy match stops at the first "apk" after "fsname="; the full match, prefix
            // included, is what gets cut below.
            Pattern compile=Pattern.compile("fsname=(.*?)apk");
            Matcher matcher=compile.matcher(dstlink);
            if(matcher.find()){
                pkgName=matcher.group();
                // Skips the seven-character "fsname=" prefix and keeps text up to the first
                // underscore, which must be past index 8. Example: "fsname=com.demo.app_2.apk"
                // gives "com.demo.app", while "fsname=ab.apk", having no underscore, gives null.
                if(pkgName!=null && pkgName.indexOf("_")>8){
                    pkgName=pkgName.substring(7, pkgName.indexOf("_"));
                }else{
                    pkgName=null;
                }
            }
            return pkgName;
        }
        return null;
    }

    /**
     * 获取跳转链接监听
     */
    public interface VideoCallback{
        /**
         * fsname is null when no package name can be cut from the link.
         */
        void onSuccess(String dstlink, String clickid, String fsname);  //fsname app包名
        void onFail();
    }
}
