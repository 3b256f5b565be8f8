/*
 * Sends the tracking URLs of a video ad for each event the ad goes through. Each report method
 * takes a VideoBean and has VideoUrlUtil substitute macros in the matching URL array. If the bean
 * forbids repeats, only the first call for that event gets through, tracked by a boolean per
 * event. The method then logs and hands the result to ConfigRequest.reportUrls. The
 * ReportEventListener callbacks let download and install code reach the same methods, and
 * markEventSent lets a caller mark those five events as already sent. Progress uses per-checkpoint
 * flags on the bean instead of fields here.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.bean.VideoReportBean;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.util.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 视频广告的事件上报
 */
public class VideoReportEvent implements ReportEventListener, Serializable{

    /**
     * One flag per event kind, read only when the bean's isReportRepeatAble is false. This class
     * only ever sets them to true, so once set, an event stays suppressed for the life of this
     * instance. Because the class is Serializable, the flags travel with it.
     */
    private boolean videoShowReported = false;//展示
    private boolean videoClickReported = false;//点击
    private boolean deeplinkSuccessReported = false;//deeplink成功
    private boolean deeplinkFailReported = false;//deeplink失败
    private boolean videoStartReported = false;//视频开始播放
    private boolean videoEndReported = false;//视频播放结束
    private boolean unusedReportFlag = false;
    private boolean videoPauseReported = false;//视频播放暂停
    private boolean videoLoadSuccessReported = false;//视频加载成功
    private boolean videoLoadErrorReported = false;//视频播放报错
    private boolean videoCloseReported = false;//视频关闭
    private boolean downloadBeginReported = false;//开始下载
    private boolean downloadCompleteReported = false;//下载完成
    private boolean installBeginReported = false;//开始安装
    private boolean installCompleteReported = false;//安装完成
    private boolean appActivationReported = false;//打开应用
    private boolean interruptReported = false;//视频中途关闭
    private boolean continueReported = false;//重新开始播放
    private boolean unmuteReported = false;//视频声音打开
    private boolean muteReported = false;//视频声音关闭
    private boolean landingPageShowReported = false;//落地页展示
    private boolean landingPageClickReported = false;//落地页点击
    private boolean landingPageCloseReported = false;//落地页关闭

    /**
     * Prepended to every log message so that video-ad reports can be told apart under the shared
     * MyHTTP: tag.
     */
    private String logPrefix = "视频广告-";

    @Override
    public void onAppStart(Object object) {
        // Each callback casts its argument to VideoBean, so any other type throws
        // ClassCastException. Null passes the cast and is then ignored by the report method.
        VideoBean mBean = (VideoBean) object;
        reportAppActivation(mBean);
    }

    @Override
    public void onInstallSuccess(Object object) {
        VideoBean mBean = (VideoBean) object;
        reportInstallComplete(mBean);
    }

    @Override
    public void onInstallStart(Object object) {
        VideoBean mBean = (VideoBean) object;

        reportInstallBegin(mBean);
    }

    @Override
    public void onDownloadSuccess(Object object) {
        VideoBean mBean = (VideoBean) object;

        reportDownloadComplete(mBean);

    }

    @Override
    public void onDownloadStart(Object object) {
        VideoBean mBean = (VideoBean) object;
        reportDownloadBegin(mBean);
    }

    /**
     * Uses the same stage codes as AdvertEventSender: 3 download start, 4 download complete, 5
     * install complete, 6 install begin, 7 app open. Any other value, including progress code 8,
     * changes nothing. A flag set here suppresses the matching report only for beans with
     * isReportRepeatAble false.
     */
    public void markEventSent(int action) {
        switch (action) {
            case 3:
                downloadBeginReported = true;
                break;
            case 4:
                downloadCompleteReported = true;
                break;
            case 5:
                installCompleteReported = true;
                break;
            case 6:
                installBeginReported = true;
                break;
            case 7:
                appActivationReported = true;
                break;
        }
    }

    /**
     * A null bean returns before anything is logged. The URLs are resolved before the repeat
     * check, so macro substitution runs even on a call that ends up sending nothing.
     */
    public void reportVideoShow(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoShowUrls(mBean, mBean.reportVideoShowUrl);

        // The flag is set even when the bean has no show URLs, so a later call still counts as a
        // repeat. With isReportRepeatAble true, the flag is neither read nor set.
        if (!mBean.isReportRepeatAble) {
            if (this.videoShowReported) {
                urls = null;
            } else {
                this.videoShowReported = true;
            }
        }

        // Logged and passed to reportUrls even when urls is null, whether because the event was
        // suppressed or because the bean had none.
        LogUtils.log("MyHTTP:", logPrefix + "展示上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Click follows the same pattern as show but with its own flag, so a suppressed show does not
     * block the first click.
     */
    public void reportVideoClick(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoClickUrls(mBean, mBean.reportVideoClickUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.videoClickReported) {
                urls = null;
            } else {
                this.videoClickReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "点击上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Same first-call-only rule as show. downloadBeginReported may already have been set by
     * markEventSent(3), in which case this sends nothing for a non-repeatable bean.
     */
    public void reportDownloadBegin(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoDownloadStartUrls(mBean, mBean.reportDownBeginLoadUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.downloadBeginReported) {
                urls = null;
            } else {
                this.downloadBeginReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "开始下载上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Also reached through onDownloadSuccess. Its flag matches stage 4 in markEventSent.
     */
    public void reportDownloadComplete(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoDownloadCompleteUrls(mBean, mBean.reportDownloadCompleteUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.downloadCompleteReported) {
                urls = null;
            } else {
                this.downloadCompleteReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "下载完成上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Its flag pairs with stage 6 in markEventSent, not 5, which belongs to install complete.
     */
    public void reportInstallBegin(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoInstallStartUrls(mBean, mBean.reportInstallBeginLoadUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.installBeginReported) {
                urls = null;
            } else {
                this.installBeginReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "开始安装上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Stage 5 in markEventSent marks this as sent. It is reached directly or through
     * onInstallSuccess.
     */
    public void reportInstallComplete(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoInstallCompleteUrls(mBean, mBean.reportInstallCompleteUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.installCompleteReported) {
                urls = null;
            } else {
                this.installCompleteReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "安装完成上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Reached both directly and through onAppStart. Either path sets appActivationReported, so
     * whichever comes second sends nothing for a non-repeatable bean.
     */
    public void reportAppActivation(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoAppOpenUrls(mBean, mBean.reportAppActivationUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.appActivationReported) {
                urls = null;
            } else {
                this.appActivationReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "app打开上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Success and failure keep separate flags, so suppressing one never suppresses the other.
     */
    public void reportDeeplinkSuccess(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoDeeplinkSuccessUrls(mBean, mBean.reportDeeplinkSuccessUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.deeplinkSuccessReported) {
                urls = null;
            } else {
                this.deeplinkSuccessReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "deepLink成功上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    public void reportDeeplinkFail(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoDeeplinkFailUrls(mBean, mBean.reportDeeplinkFailUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.deeplinkFailReported) {
                urls = null;
            } else {
                this.deeplinkFailReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "deepLink失败上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Load success, start, pause, interrupt and continue go through resolvers that also apply the
     * play macros; the rest use only the general replacement.
     */
    public void reportVideoLoadSuccess(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoLoadSuccessUrls(mBean, mBean.reportVideoLoadSuccessUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.videoLoadSuccessReported) {
                urls = null;
            } else {
                this.videoLoadSuccessReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频加载成功上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }


    public void reportVideoStart(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoStartUrls(mBean, mBean.reportVideoStartUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.videoStartReported) {
                urls = null;
            } else {
                this.videoStartReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频播放开始上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * End uses only the general macros, unlike start and pause, which also get the play macros.
     */
    public void reportVideoEnd(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoEndUrls(mBean, mBean.reportVideoEndUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.videoEndReported) {
                urls = null;
            } else {
                this.videoEndReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频播放结束上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    public void reportVideoPause(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoPauseUrls(mBean, mBean.reportVideoPauseUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.videoPauseReported) {
                urls = null;
            } else {
                this.videoPauseReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频播放暂停上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Load error does not share a flag with load success, so both can be sent for the same
     * non-repeatable bean.
     */
    public void reportVideoLoadError(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoLoadErrorUrls(mBean, mBean.reportVideoLoadErrorUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.videoLoadErrorReported) {
                urls = null;
            } else {
                this.videoLoadErrorReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频播放出错上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    public void reportVideoClose(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoCloseUrls(mBean, mBean.reportVideoCloseUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.videoCloseReported) {
                urls = null;
            } else {
                this.videoCloseReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频关闭上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * Skips the per-instance flags, because repeat control happens on the matched checkpoint
     * inside findProgressUrls. The URLs go through passThroughUrls, which returns them unchanged,
     * so progress URLs get no macro substitution here.
     */
    public void reportVideoProgress(VideoBean mBean, int videoProgress) {

        if (mBean == null) {
            return;
        }

        String[] urlsToReport = findProgressUrls(mBean, videoProgress);
        urlsToReport = VideoUrlUtil.passThroughUrls(mBean, urlsToReport);
        // Nothing is logged at this level; the progress log line comes only from a checkpoint
        // match.
        ConfigRequest.getInstance().reportUrls(urlsToReport);
    }

    /**
     * Interrupt and continue each go through the play-macro resolvers and have their own one-shot
     * flags.
     */
    public void reportVideoInterrupt(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoInterruptUrls(mBean, mBean.reportVideoInterruptUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.interruptReported) {
                urls = null;
            } else {
                this.interruptReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频中途关闭上报");
        ConfigRequest.getInstance().reportUrls(urls);

    }

    public void reportVideoContinue(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoContinueUrls(mBean, mBean.reportVideoContinueUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.continueReported) {
                urls = null;
            } else {
                this.continueReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频重复开始播放上报");
        ConfigRequest.getInstance().reportUrls(urls);

    }

    /**
     * Mute and unmute keep separate flags, so with repeats forbidden each is sent at most once,
     * however often the sound is toggled.
     */
    public void reportVideoUnmute(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoUnmuteUrls(mBean, mBean.reportVideoUnMuteUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.unmuteReported) {
                urls = null;
            } else {
                this.unmuteReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频声音打开上报");
        ConfigRequest.getInstance().reportUrls(urls);

    }

    public void reportVideoMute(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveVideoMuteUrls(mBean, mBean.reportVideoMuteUrl);
        if (!mBean.isReportRepeatAble) {
            if (this.muteReported) {
                urls = null;
            } else {
                this.muteReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "视频声音关闭上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * 上报落地页展示
     */
    public void reportLandingPageShow(VideoBean mBean) {
        // Landing-page show uses resolveLandingPageShowUrls, and its flag is independent of the
        // video show flag.
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveLandingPageShowUrls(mBean, mBean.reportLandingPageShowUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.landingPageShowReported) {
                urls = null;
            } else {
                this.landingPageShowReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "落地页展示上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * 上报落地页点击
     */
    public void reportLandingPageClick(VideoBean mBean) {
        if (mBean == null) {
            return;
        }
        // Click and close share resolveLandingPageUrls, which does the same general replacement as
        // the show resolver.
        String[] urls = VideoUrlUtil.resolveLandingPageUrls(mBean, mBean.reportLandingPageClickUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.landingPageClickReported) {
                urls = null;
            } else {
                this.landingPageClickReported = true;
            }
        }

        LogUtils.log("MyHTTP:", logPrefix + "落地页点击上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }

    /**
     * 上报落地页关闭
     */
    public void reportLandingPageClose(VideoBean mBean) {
        // Close has its own flag, separate from click, even though both resolve URLs the same way.
        if (mBean == null) {
            return;
        }
        String[] urls = VideoUrlUtil.resolveLandingPageUrls(mBean, mBean.reportLandingPageCloseUrl);

        if (!mBean.isReportRepeatAble) {
            if (this.landingPageCloseReported) {
                urls = null;
            } else {
                this.landingPageCloseReported = true;
            }
        }
        LogUtils.log("MyHTTP:", logPrefix + "落地页关闭上报");
        ConfigRequest.getInstance().reportUrls(urls);
    }


    // 进度既可按原值也可按百分比(checkPoint * 100)匹配检查点
    private String[] findProgressUrls(VideoBean mBean, int videoProgress) {
        // Returns null when the bean has no checkpoint list or the list is empty.
        List<VideoReportBean> videoBeanCheckList = mBean.reportVideoCheckPointList;
        if (videoBeanCheckList == null || videoBeanCheckList.isEmpty()) {
            return null;
        }

        String[] urls;

        // Progress 1 is never reported: it returns null before the list is read, even if a
        // checkpoint equals 1.
        if (videoProgress == 1) {
            urls = null;
        } else {
            // Only the first matching checkpoint counts. A checkpoint matches if it equals the
            // progress, or equals it after multiplying by 100, so progress 100 matches a
            // checkpoint of 100 or of 1.
            for (VideoReportBean mCheckPoint : videoBeanCheckList) {
                if (
                        mCheckPoint.checkPoint == videoProgress
                                || (mCheckPoint.checkPoint * 100) == videoProgress
                ) {
                    urls = mCheckPoint.urls;

                    LogUtils.log("MyHTTP:", logPrefix + "视频播放进度:" + videoProgress + "%上报");

                    // Dedup state lives on the checkpoint itself: the first match sets
                    // isReportRepeat on that bean object, so anything else sharing the list sees
                    // it as sent. The log line above is written even when the URLs are then
                    // dropped.
                    if (!mBean.isReportRepeatAble) {
                        if (mCheckPoint.isReportRepeat) {
                            urls = null;
                        } else {
                            mCheckPoint.isReportRepeat = true;
                        }
                    }

                    return urls;
                }
            }

            // No checkpoint matched, so nothing is reported for this progress value.
            return null;
        }

        return urls;
    }
}
