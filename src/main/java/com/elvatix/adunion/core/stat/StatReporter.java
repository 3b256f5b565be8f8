/*
 * Sends one counting request per ad event. Each public report method fixes an event name and
 * delegates to report. report reads the app key from AppInfo, builds a query from the position's
 * fields and passes the URL to HttpReporter. A null position sends nothing.
 */
package com.elvatix.adunion.core.stat;

import com.elvatix.adunion.core.AppInfo;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.UrlUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * describe : 计数上报
 *
 */
public class StatReporter {

    /**
     * Read on every report, so assigning it redirects all later reports.
     */
    public static String statUrl = "https://stat.example/mobile_union/media.log";

    private static String buildStatUrl(String appId, String adType, String networkId,
                                       String positionId, String platformPositionId, String eventType) {
        // LinkedHashMap keeps insertion order, so the query parameters always appear in this
        // order.
        Map params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("adType", adType);
        params.put("channel", networkId);
        params.put("posId", positionId);
        params.put("cPosId", platformPositionId);
        // The version is prefixed with "V", giving "V1.2.6".
        params.put("version", "V" + AppInfo.getVersionName());
        params.put("source", eventType);

        return statUrl + "?" + UrlUtils
            .buildQuery(params);
    }

    public static void reportRequest(AdPosition position, String adType) {
        report(position, adType, "req");
    }

    public static void reportShow(AdPosition position, String adType) {
        report(position, adType, "show");
    }

    public static void reportVideoNotComplete(AdPosition position, String adType) {
        report(position, adType, "video_not_complete");
    }

    public static void reportVideoError(AdPosition position, String adType) {
        report(position, adType, "video_error");
    }

    public static void reportClick(AdPosition position, String adType) {
        report(position, adType, "click");
    }

    public static void report(AdPosition position, String adType, String eventType) {
        if (position == null) {
            return;
        }

        // Our own position id becomes posId and the platform's id becomes cPosId.
        String url = buildStatUrl(AppInfo.getAppKey(), adType, position.platformName,
            position.auPositionId, position.positionId, eventType);

        HttpReporter.send(url);
    }

}
