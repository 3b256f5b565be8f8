package com.calsator.libs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.click.AdClickHandler;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.util.StringUtils;

/**
 * 广告点击的下载服务: 需重定向时先取下载链接, 再按落地页的方式下载安装
 */
public class AdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final FlashBean bean = (FlashBean) intent.getSerializableExtra("bean");
        final FlashReportEvent event = (FlashReportEvent) intent.getSerializableExtra("event");
        if (bean == null) {
            stopSelf(startId);
        } else if (AdClickHandler.needsRedirect(bean)) {
            AdClickHandler.requestRedirect(bean, new AdClickHandler.ClickCallback() {
                @Override
                public void onSuccess(String dstlink, String clickid, String fsname) {
                    download(AdClickHandler.applyRedirect(bean, dstlink, clickid, fsname), event, startId);
                }

                @Override
                public void onFail() {
                    stopSelf(startId);
                }
            });
        } else {
            download(bean, event, startId);
        }
        return START_NOT_STICKY;
    }

    private void download(FlashBean bean, FlashReportEvent event, int startId) {
        WebAdActivity.downApp(this, bean.getAiScanAdModel(event), ApkInstaller.getInstance(this));
        stopSelf(startId);
    }

    /**
     * 点击处理: 需重定向的下载广告交给服务, 否则先试deeplink, 失败时按界面类型分发
     *
     * @return deeplink 是否调起, 没有deeplink时为null
     */
    public static Boolean click(Context context, FlashBean bean, FlashReportEvent event, Class<?> service) {
        bean.ldp = ReportMacros.replaceFlashMacros(bean.ldp, bean);
        bean.downUrl = ReportMacros.replaceFlashMacros(bean.downUrl, bean);
        event.reportClick(bean);
        if (AdClickHandler.needsRedirect(bean)) {
            AdLauncher.startAdService(context, bean, event, service);
            return null;
        }
        if (!AdLauncher.openIntentUri(context, bean.deepLink)) {
            event.reportDeeplinkSuccess(bean);
            return true;
        }
        AdLauncher.dispatchAd(context, bean, event, service);
        if (StringUtils.isBlank(bean.deepLink)) {
            return null;
        }
        event.reportDeeplinkFail(bean);
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
