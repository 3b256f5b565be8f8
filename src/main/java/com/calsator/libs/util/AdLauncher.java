/*
 * Turns an ad's FlashBean into a launch. dispatchAd picks a target by the bean's UI type: it
 * either starts the caller-supplied service with the bean and report event, or opens WebAdActivity
 * with a URL or inline HTML. startAdService starts the service directly, openVideoAd opens
 * AdMediaVideoActivity directly, and openIntentUri resolves and starts an intent URI. Nothing is
 * kept between calls; every method builds a fresh Intent from its arguments.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

/**
 * 启动器
 *
 */
public class AdLauncher {
    /**
     * A null bean does nothing, and any UI type other than 1, 2 or 3 also falls through without
     * starting anything.
     */
    public static void dispatchAd(Context context, FlashBean bean, FlashReportEvent event, Class<?> service) {
        if (null == bean) {
            return;
        }
        switch (bean.getUiType()) {
            case 1:// 视频（web）
                // Type 1 passes the bean itself and the event to the given service class, the same
                // extras startAdService sends.
                Intent videoIntent = new Intent(context, service);
                videoIntent.putExtra("bean", bean);
                videoIntent.putExtra("event", event);
                context.startService(videoIntent);
                break;
            case 2:// H5
                // 创建广告
                Intent h5Intent = new Intent(context, WebAdActivity.class);
                h5Intent.putExtra("webUrl", bean.ldp);
                // The activity receives the model built by getAiScanAdModel(event), not the
                // FlashBean itself.
                h5Intent.putExtra("bean", bean.getAiScanAdModel(event));
                // NEW_TASK lets this start from a non-Activity context such as an application or
                // service context, which Android otherwise refuses.
                h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(h5Intent);
                break;
            case 3:// Mraid
                Intent mraidIntent = new Intent(context, WebAdActivity.class);
                // Blank here includes null, whitespace and the text null, and in that case the
                // landing URL is loaded. Otherwise the HTML string is sent under the same webUrl
                // key, and the type extra marks it as HTML.
                if (StringUtils.isBlank(bean.htmStr)) {
                    mraidIntent.putExtra("webUrl", bean.ldp);
                } else {
                    mraidIntent.putExtra("webUrl", bean.htmStr);
                    mraidIntent.putExtra("type", WebAdActivity.VALUE_TYPE_HTML);
                }
                mraidIntent.putExtra("bean", bean.getAiScanAdModel(event));
                mraidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mraidIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 启动广告Service
     *
     * @param context 上下文
     * @param bean    Bean实体
     * @param service service
     */
    public static void startAdService(Context context, FlashBean bean, FlashReportEvent event, Class<?> service) {
        Intent videoIntent = new Intent(context, service);
        videoIntent.putExtra("bean", bean);
        videoIntent.putExtra("event", event);
        context.startService(videoIntent);
    }

    /**
     * Returns false only when an activity was actually started. True means nothing was opened: an
     * empty URI, no PackageManager, a parse error, no matching activity or a failed start.
     */
    public static boolean openIntentUri(Context context, String intentUri) {
        if (TextUtils.isEmpty(intentUri)) {
            return true;
        }
        try {
            // Resolution uses the SDK's application context, while the launch itself uses the
            // caller's context.
            PackageManager mPackageManager = QYSdk.getAppContext().getPackageManager();
            if (null == mPackageManager) {
                return true;
            }
            Intent intent = Intent.parseUri(intentUri, 0);
            // Adding BROWSABLE and clearing the component and selector means the intent can only
            // reach activities whose filters accept browsable intents, not a class named inside
            // the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            if (null != resolveInfo) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failure to start is swallowed and falls through to the final return true.
                try {
                    context.startActivity(intent);
                    return false;
                } catch (Exception e) {
                }
            } else {
                return true;
            }
        } catch (Exception e) {
        }

        return true;
    }


    /**
     * 启动视频广告页
     *
     * @param context
     * @param bean     落地实体
     * @param event    事件
     */
    public static void openVideoAd(Context context, FlashBean bean, FlashReportEvent event) {
        // Unlike the web cases, no NEW_TASK flag is added, so the caller's context must be able to
        // start activities directly.
        Intent intent = new Intent(context, AdMediaVideoActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }

}
