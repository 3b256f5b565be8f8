/*
 * Resolves a splash-ad click into a download link and rewrites the ad's report URLs for it.
 * needsRedirect decides whether a click must first be resolved, and requestRedirect expands the
 * click macros into a request URL and sends a GET on a fresh handler instance. The JSON reply is
 * reduced to a link, a click id and a package name taken from the link, then passed to the
 * ClickCallback. The caller then feeds these to applyRedirect, which sets cType to 4, so
 * needsRedirect returns false for that bean afterwards.
 */
package com.calsator.libs.click;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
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
 * @Description: 点击重定向工具,请求闪屏跳转链接
 */
public class AdClickHandler {

    /**
     * Listener for the one request made by this instance; each requestRedirect call creates its
     * own instance, so concurrent requests do not overwrite each other's callback.
     */
    private ClickCallback callback;

    /**
     * 处理闪屏上报连接
     *
     * @param downUrl    点击重定向后的下载链接
     * @param clickId    点击ID
     */
    public static FlashBean applyRedirect(FlashBean flashModel, String downUrl, String clickId, String pkgName) {
        // Changing cType from 8 to 4 makes needsRedirect false for this bean, so a resolved ad is
        // not resolved again.
        flashModel.cType = 4;
        flashModel.downUrl = downUrl;
        flashModel.appPackageName = pkgName;
        // Each report URL gets its own action code (5 download start, 7 download success, 6
        // install success, 8 install start) plus the click id returned by the redirect request;
        // the bean is changed in place and the same object returned.
        flashModel.reportDownStart = ReportMacros.replaceActionMacros(flashModel.reportDownStart, 5, clickId);
        flashModel.reportDownSuccess = ReportMacros.replaceActionMacros(flashModel.reportDownSuccess, 7, clickId);
        flashModel.reportInstallSuccess = ReportMacros.replaceActionMacros(flashModel.reportInstallSuccess, 6, clickId);
        flashModel.reportInstallStart = ReportMacros.replaceActionMacros(flashModel.reportInstallStart, 8, clickId);
        return flashModel;
    }

    /**
     * 请求闪屏跳转链接
     */
    public static void requestRedirect(FlashBean flashModel, ClickCallback callBack) {
        String reqUrl = ReportMacros.replaceFlashClickMacros(flashModel.downUrl, flashModel);
        AdClickHandler helper = new AdClickHandler();
        helper.fetchFlashInfo(reqUrl, callBack);
    }

    /**
     * 判断点击是否需重定向
     */
    public static boolean needsRedirect(FlashBean flashModel) {
        if (flashModel == null)
            return false;
        // Only type 8 with a non-blank downUrl is resolved; a null bean or any other type is used
        // as it is.
        return (flashModel.cType == 8) && !StringUtils.isBlank(flashModel.downUrl);
    }


    /**
     * 请求闪屏链接接口
     */
    public void fetchFlashInfo(String url, ClickCallback listener) {
        // The listener is stored before the blank check, and a blank URL returns without calling
        // either callback method.
        this.callback = listener;
        if (StringUtils.isBlank(url)) {
            return;
        }
        LogUtils.debug("MyHTTP:url", url);
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = "GET";
        HttpClient.getInstance().enqueue(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("MyHTTP:success", response + "");
                parseResponse(response);
            }

            @Override
            public void onError(String msg) {
                LogUtils.debug("MyHTTP:error", msg + "");
                Toast.makeText(QYSdk.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        // This toast is shown right after the request is queued, before any reply arrives.
        Toast.makeText(QYSdk.getAppContext(), "正在请求,请稍后", Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析响应数据
     */
    private void parseResponse(String data) {
        try {
            // Expects {"data":{"dstlink":..,"clickid":..}}. Invalid JSON throws, and a missing
            // "data" object makes the next line throw on null; both land in the catch and report
            // onFail.
            JSONObject jObj = new JSONObject(data);
            JSONObject jObj_data = jObj.optJSONObject("data");
            String dstlink = jObj_data.optString("dstlink");
            String clickid = jObj_data.optString("clickid");
            String fsname = extractAppName(dstlink);
            // optString yields "" for missing keys, so a reply without either value fails; fsname
            // may still be null on success.
            if (StringUtils.isBlank(dstlink) || StringUtils.isBlank(clickid)) {
                if (callback != null) {
                    callback.onFail();
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(dstlink, clickid, fsname);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail();
            }
        }


    }

    /**
     * 截取下载包名
     */
    public static String extractAppName(String dstlink) {
        if (dstlink != null && dstlink.trim().length() >= 1) {
            String pkgName = null;
            // The lazy group ends at the first "apk" after "fsname=", and group() returns the
            // whole match including the seven-character "fsname=" prefix.
            Pattern compile = Pattern.compile("fsname=(.*?)apk");
            Matcher matcher = compile.matcher(dstlink);
            if (matcher.find()) {
                pkgName = matcher.group();
                // The name runs from index 7 to the first underscore, which must sit past index 8,
                // so at least two characters are needed. Example: "fsname=com.demo.app_1.0.apk"
                // has its underscore at 19, giving "com.demo.app"; "fsname=a_x.apk" gives null.
                if (pkgName != null && pkgName.indexOf("_") > 8) {
                    pkgName = pkgName.substring(7, pkgName.indexOf("_"));
                } else {
                    pkgName = null;
                }
            }
            return pkgName;
        }
        return null;
    }

    /**
     * 获取跳转链接监听
     */
    public interface ClickCallback {
        /**
         * fsname is null when the link has no usable fsname segment.
         */
        void onSuccess(String dstlink, String clickid, String fsname); //fsname app包名

        void onFail();
    }

}
