/*
 * Substitutes macros in a video ad's tracking URLs before VideoReportEvent sends them. Every
 * resolver except passThroughUrls requires a non-null, non-empty array, and all but the show
 * resolver also require a non-null bean; otherwise the input is returned as is. On the guarded
 * path, the result is whatever ReportMacros returns. Most resolvers apply replaceVideoMacrosAll
 * alone, while load success, start, pause, interrupt and continue run it first and then feed its
 * output to replaceVideoPlayMacros. passThroughUrls does no replacement at all.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;

/**
 * 视频监控链接替换逻辑
 */
public class VideoUrlUtil {

    public VideoUrlUtil() {
    }


    /**
     * Only the array is checked here, so the bean goes to ReportMacros as given.
     * VideoReportEvent.reportVideoShow returns on a null bean before calling this.
     */
    public static String[] resolveVideoShowUrls(VideoBean mBean, String[] urls) {
        // An empty array fails the length test and comes back unchanged, as does null.
        if (urls != null && urls.length >= 1) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * A null bean leaves the URLs with their macros unreplaced rather than failing.
     */
    public static String[] resolveVideoClickUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * The download and install resolvers use only the general replacement, with the same guard as
     * click.
     */
    public static String[] resolveVideoDownloadStartUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoDownloadCompleteUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoInstallStartUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoInstallCompleteUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * App open and the deeplink resolvers share the same body as click.
     */
    public static String[] resolveVideoAppOpenUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoDeeplinkSuccessUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoDeeplinkFailUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * General macros are substituted first, and the play macros are then applied to that result,
     * so the play pass sees URLs already rewritten by the first pass.
     */
    public static String[] resolveVideoLoadSuccessUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoPlayMacros(ReportMacros.replaceVideoMacrosAll(urls, mBean), mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Same two-pass order as load success; pause, interrupt and continue are the other resolvers
     * that use it.
     */
    public static String[] resolveVideoStartUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoPlayMacros(ReportMacros.replaceVideoMacrosAll(urls, mBean), mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * End, unlike start, uses only the general macros.
     */
    public static String[] resolveVideoEndUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Load error uses only the general pass, while load success also gets the play macros.
     */
    public static String[] resolveVideoLoadErrorUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoCloseUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Pause also gets the play pass, though end and close do not.
     */
    public static String[] resolveVideoPauseUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoPlayMacros(ReportMacros.replaceVideoMacrosAll(urls, mBean), mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Returns the array exactly as given, null included, with no guard and no replacement.
     * VideoReportEvent uses it for progress checkpoint URLs.
     */
    public static String[] passThroughUrls(VideoBean mBean, String[] urls) {
        return urls;
    }

    /**
     * Interrupt and continue follow the two-pass order.
     */
    public static String[] resolveVideoInterruptUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoPlayMacros(ReportMacros.replaceVideoMacrosAll(urls, mBean), mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoContinueUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoPlayMacros(ReportMacros.replaceVideoMacrosAll(urls, mBean), mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Mute and unmute use the plain general replacement with the standard guard.
     */
    public static String[] resolveVideoUnmuteUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoMuteUrls(VideoBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * 落地页展示上报宏替换
     */
    public static String[] resolveLandingPageShowUrls(VideoBean mBean, String[] urls) {
        // The body is identical to resolveLandingPageUrls, which serves click and close.
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * 落地页点击，关闭宏替换
     */
    public static String[] resolveLandingPageUrls(VideoBean mBean, String[] urls) {
        // Shared by landing-page click and close in VideoReportEvent, so both get the same general
        // replacement.
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceVideoMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }
}
