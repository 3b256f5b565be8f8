/*
 * Declares what the QYS ad channel needs so the checker framework can confirm the integration. It
 * lists the supported ad types, the SDK classes, a manifest provider and the resource names
 * grouped by type. Assets and meta-data are returned as null.
 */
package com.valretix.room_qys.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class QYSChecker implements IChecker {

    @Override
    public Collection<String> getSupportType() {
        // Five ad types; the framework matches them by these exact strings.
        return Arrays.asList(
                "Splash",
                "Video",
                "Banner",
                "Interstitial",
                "Template");
    }

    @Override
    public Collection<String> getClassName() {
        // Fully qualified SDK classes expected on the classpath.
        return Arrays.asList(
                "com.calsator.libs.open.QYBannerAd",
                "com.calsator.libs.open.QYDialogAd",
                "com.calsator.libs.open.QYSplashAd",
                "com.calsator.libs.open.QYRewardVideoAd",
                "com.calsator.libs.open.QYMediaAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.calsator.libs.provider.QSYFileProvider");
    }

    @Override
    public Map<String, List<String>> getResource() {
        // A new map is built on each call, keyed by resource type: "xml", "drawable" and "layout".
        Map<String, List<String>> map = new HashMap<>();
        List<String> xmlList = new ArrayList<>();
        xmlList.add("qys_provider_paths");

        List<String> drawableList = new ArrayList<>();
        drawableList.add("qys_jz_loading");
        drawableList.add("qys_video_bn");
        drawableList.add("qys_retry_bg");
        drawableList.add("qys_shape_btn_download_bg");
        // Arrays.asList gives a fixed-size list, so unlike the two ArrayLists above, entries
        // cannot be added to or removed from it.
        List<String> layoutList = Arrays.asList(
                "qys_activity_video",
                "qys_apply_view",
                "qys_splash_view",
                "qys_my_video_view",
                "qys_splash_ad",
                "qys_media_ad",
                "qys_banner_ad"
        );

        map.put("xml", xmlList);
        map.put("drawable", drawableList);
        map.put("layout", layoutList);

        return map;
    }

    @Override
    public Collection<String> getAssets() {
        // Returns null rather than an empty collection, so callers must handle null here and in
        // getMetaData.
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public String getName() {
        return "QYS";
    }


}
