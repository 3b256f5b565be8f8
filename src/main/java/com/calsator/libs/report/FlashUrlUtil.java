/*
 * Substitutes macros in a splash ad's tracking URLs. Each resolver takes a FlashBean and a URL
 * array and rewrites the array through ReportMacros only when the array is non-null, has at least
 * one entry and the bean is non-null. Otherwise the array comes back untouched, so null stays null
 * and an empty array stays empty. All the event-specific resolvers share the general replacement,
 * replaceFlashMacrosAll; only resolveFlashUrlsWithUrlMacros uses replaceFlashPlayMacros instead.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.FlashBean;

/**
 * 开屏监控链接替换逻辑
 */
public class FlashUrlUtil {
    public FlashUrlUtil() {
    }

    /**
     * The result is whatever ReportMacros hands back, so callers should use the return value
     * rather than the array they passed in.
     */
    public static String[] resolveShowUrls(FlashBean mBean, String[] urls) {
        // A null bean skips replacement, so the URLs are returned with their macros unreplaced.
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveClickUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveDownloadStartUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveDownloadCompleteUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveInstallStartUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveInstallCompleteUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveAppOpenUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * The deeplink success and failure resolvers are identical apart from which URL array the
     * caller passes in.
     */
    public static String[] resolveDeeplinkSuccessUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveDeeplinkFailUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    public static String[] resolveVideoStartUrls(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashMacrosAll(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }

    /**
     * Differs from the event resolvers only in calling replaceFlashPlayMacros, with the same guard
     * and the same pass-through on null or empty input.
     */
    public static String[] resolveFlashUrlsWithUrlMacros(FlashBean mBean, String[] urls) {
        if (urls != null && urls.length >= 1 && mBean != null) {
            urls = ReportMacros.replaceFlashPlayMacros(urls, mBean);
            return urls;
        } else {
            return urls;
        }
    }
}
