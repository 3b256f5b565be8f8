/*
 * Sends tracking-URL reports for one ad's lifecycle: impression, click, download start and
 * success, install start and success, app open, deeplink success or failure, and video start and
 * end. Each report method resolves the bean's URL list through FlashUrlUtil, logs a label from the
 * ad type, and hands the URLs to ConfigRequest. When the bean forbids repeats, a per-stage flag
 * lets only the first call send URLs, and later calls pass null. First-time download, install and
 * app-open reports also post an AdvertEvent on the default EventBus, pairing the ad type with a
 * stage number that markStageReported also accepts.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.util.LogUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the raw ReportEventListener, so callbacks take Object and cast to FlashBean; any
 * other type throws ClassCastException, while null passes the cast and is ignored by the report
 * method.
 */
public class FlashReportEvent implements ReportEventListener, Serializable {


    @Override
    public void onAppStart(Object bean) {
        reportAppStart((FlashBean) bean);
    }

    @Override
    public void onInstallSuccess(Object bean) {
        reportInstallSuccess((FlashBean) bean);
    }

    @Override
    public void onInstallStart(Object bean) {
        reportInstallStart((FlashBean) bean);
    }

    @Override
    public void onDownloadSuccess(Object bean) {
        reportDownloadSuccess((FlashBean) bean);
    }

    @Override
    public void onDownloadStart(Object bean) {
        reportDownloadStart((FlashBean) bean);
    }


    /**
     * One flag per stage, set only by a non-repeatable report or by the mark methods and never
     * cleared after construction.
     */
    private boolean isImpressionReported;
    private boolean isClickReported;
    private boolean isDeeplinkSuccessReported;
    private boolean isDeeplinkFailReported;
    private boolean isVideoPlayStartReported;
    private boolean isVideoPlayEndReported;
    private boolean isDownloadStartReported;
    private boolean isDownloadSuccessReported;
    private boolean isInstallStartReported;
    private boolean isInstallSuccessReported;
    private boolean isSlotMReported2;
    private boolean isAppStartReported;
    /**
     * adType is kept for AdvertEvent posts; adTypePreStr is its log label from adTypeLabel.
     */
    private int adType;
    private String adTypePreStr;

    /**
     * Every flag starts false, so each stage can report once. An adType with no label, such as 4,
     * gives an empty log prefix.
     */
    public FlashReportEvent(int adType) {
        isImpressionReported = false;
        isClickReported = false;
        isDeeplinkSuccessReported = false;
        isDeeplinkFailReported = false;
        isVideoPlayStartReported = false;
        isVideoPlayEndReported = false;
        isDownloadStartReported = false;
        isDownloadSuccessReported = false;
        isInstallStartReported = false;
        isSlotMReported2 = false;
        isAppStartReported = false;
        isInstallSuccessReported = false;
        adTypePreStr = adTypeLabel(adType);
        this.adType = adType;
    }

    /**
     * Lets a caller record stages already reported elsewhere. The matching report method then
     * sends null for non-repeatable beans and posts no AdvertEvent. The numbers match those
     * posted: 3 download start, 4 download success, 5 install success, 6 install start, 7 app
     * open. Other values are ignored.
     */
    public void markStageReported(int stage) {
        switch (stage) {
            case 3:
                isDownloadStartReported = true;
                break;
            case 4:
                isDownloadSuccessReported = true;
                break;
            case 5:
                isInstallSuccessReported = true;
                break;
            case 6:
                isInstallStartReported = true;
                break;
            case 7:
                isAppStartReported = true;
                break;
            default:
                break;
        }
    }

    /**
     * Same for events: 80001 video start, 80002 video end, 80003 deeplink success, 80004 deeplink
     * failure. Impression and click have no code here, and other values are ignored.
     */
    public void markEventReported(int event) {
        switch (event) {
            case 80001:
                isVideoPlayStartReported = true;
                break;
            case 80002:
                isVideoPlayEndReported = true;
                break;
            case 80003:
                isDeeplinkSuccessReported = true;
                break;
            case 80004:
                isDeeplinkFailReported = true;
                break;
            default:
                break;
        }
    }

    /**
     * A null bean returns without logging or reporting.
     */
    public void reportImpression(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveShowUrls(bean, bean.reportImpTracking);

        // Worked case: with isReportRepeatAble false, the first call sets the flag and sends the
        // URLs, and the second finds the flag set and passes null. With it true, every call sends
        // and the flag is left unchanged.
        if (!bean.isReportRepeatAble) {
            if (isImpressionReported) {
                reportUrls = null;
            } else {
                isImpressionReported = true;
            }
        }
        // The log and the reportUrls call run even when the repeat check nulled reportUrls.
        LogUtils.log("MyHTTP:", adTypePreStr + "展示上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportClick(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveClickUrls(bean, bean.reportClkTracking);
        if (!bean.isReportRepeatAble) {
            if (isClickReported) {
                reportUrls = null;
            } else {
                isClickReported = true;
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "点击上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportDownloadStart(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveDownloadStartUrls(bean, bean.reportDownStart);
        if (!bean.isReportRepeatAble) {
            if (isDownloadStartReported) {
                reportUrls = null;
            } else {
                // The event goes out only on the first non-repeatable report; repeatable beans
                // never post one, however many calls are made.
                isDownloadStartReported = true;
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setFirst(adType);
                // Second value 3 is the same number markStageReported maps to the download-start
                // flag.
                advertEvent.setSecond(3);
                EventBus.getDefault().post(advertEvent);
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "开始下载上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportDownloadSuccess(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveDownloadCompleteUrls(bean, bean.reportDownSuccess);
        if (!bean.isReportRepeatAble) {
            if (isDownloadSuccessReported) {
                reportUrls = null;
            } else {
                isDownloadSuccessReported = true;
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setFirst(adType);
                advertEvent.setSecond(4);
                EventBus.getDefault().post(advertEvent);
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "下载完成上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportInstallStart(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveInstallStartUrls(bean, bean.reportInstallStart);
        if (!bean.isReportRepeatAble) {
            if (isInstallStartReported) {
                reportUrls = null;
            } else {
                isInstallStartReported = true;
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setFirst(adType);
                advertEvent.setSecond(6);
                EventBus.getDefault().post(advertEvent);
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "开始安装上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportInstallSuccess(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveInstallCompleteUrls(bean, bean.reportInstallSuccess);
        if (!bean.isReportRepeatAble) {
            if (isInstallSuccessReported) {
                reportUrls = null;
            } else {
                isInstallSuccessReported = true;
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setFirst(adType);
                // Install success posts 5 and install start posts 6, matching markStageReported.
                advertEvent.setSecond(5);
                EventBus.getDefault().post(advertEvent);
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "安装完成上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportAppStart(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveAppOpenUrls(bean, bean.reportAppStart);
        if (!bean.isReportRepeatAble) {
            if (isAppStartReported) {
                reportUrls = null;
            } else {
                isAppStartReported = true;
                AdvertEvent advertEvent = new AdvertEvent();
                advertEvent.setFirst(adType);
                advertEvent.setSecond(7);
                EventBus.getDefault().post(advertEvent);
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "app打开上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportDeeplinkSuccess(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveDeeplinkSuccessUrls(bean, bean.reportDeeplinkSuccessUrl);
        // Deeplink and video reports only set their flag and post no AdvertEvent.
        if (!bean.isReportRepeatAble) {
            if (isDeeplinkSuccessReported) {
                reportUrls = null;
            } else {
                isDeeplinkSuccessReported = true;
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "deepLink成功上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportDeeplinkFail(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveDeeplinkFailUrls(bean, bean.reportDeeplinkFailUrl);
        if (!bean.isReportRepeatAble) {
            if (isDeeplinkFailReported) {
                reportUrls = null;
            } else {
                isDeeplinkFailReported = true;
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "deepLink失败上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportVideoStart(FlashBean bean) {
        if (bean == null) return;
        String[] reportUrls = FlashUrlUtil.resolveVideoStartUrls(bean, bean.reportVideoStart);
        if (!bean.isReportRepeatAble) {
            if (isVideoPlayStartReported) {
                reportUrls = null;
            } else {
                isVideoPlayStartReported = true;
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "视频播放开始上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    public void reportVideoEnd(FlashBean bean) {
        if (bean == null) return;
        // Video end resolves through resolveFlashUrlsWithUrlMacros, not a stage-specific resolver
        // like the other methods use.
        String[] reportUrls = FlashUrlUtil.resolveFlashUrlsWithUrlMacros(bean, bean.reportVideoEnd);
        if (!bean.isReportRepeatAble) {
            if (isVideoPlayEndReported) {
                reportUrls = null;
            } else {
                isVideoPlayEndReported = true;
            }
        }
        LogUtils.log("MyHTTP:", adTypePreStr + "视频播放结束上报");
        ConfigRequest.getInstance().reportUrls(reportUrls);
    }

    /**
     * Maps the ad type to a log prefix: 1 splash, 2 banner, 3 interstitial, 5 feed, 6 app. Any
     * other value, 4 included, gives an empty string.
     */
    public String adTypeLabel(int adType) {
        String adTypeLabelStr = "";
        switch (adType) {
            case 1:
                adTypeLabelStr = "开屏广告-";
                break;
            case 2:
                adTypeLabelStr = "banner广告-";
                break;
            case 3:
                adTypeLabelStr = "插屏广告-";
                break;
            case 5:
                adTypeLabelStr = "信息流广告-";
                break;
            case 6:
                adTypeLabelStr = "应用广告-";
                break;
            default:
                break;
        }
        return adTypeLabelStr;
    }

    public void reportSlotN(FlashBean bean) {
    }

    public void reportSlotM(FlashBean bean) {
    }

    public void reportSlotL(FlashBean bean) {
    }
}
