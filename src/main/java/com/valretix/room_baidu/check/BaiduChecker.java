/*
 * Lists what the Baidu channel needs to be present: the ad formats it supports, the SDK classes,
 * the manifest components, the bundled jar asset and one XML resource, with no metadata
 * requirement (null).
 */
package com.valretix.room_baidu.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Checker
public class BaiduChecker implements IChecker {
    @Override
    public String getName() {
        return "Baidu";
    }

    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList gives fixed-size lists, so callers cannot add or remove entries.
        return Arrays.asList("Splash", "Interstitial", "Video", "Banner");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList("com.baidu.mobads.AdView",
                "com.baidu.mobads.InterstitialAd",
                "com.baidu.mobads.SplashAd",
                "com.baidu.mobads.rewardvideo.RewardVideoAd");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList("com.baidu.mobads.openad.BdFileProvider",
                "com.baidu.mobads.AppActivity",
                "com.baidu.mobads.production.rewardvideo.MobRewardVideoActivity");
    }

    @Override
    public Collection<String> getAssets() {
        return Arrays.asList("bdxadsdk.jar");
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // A new map is built on each call, keyed by resource type; here the xml type maps to the
        // single provider paths resource name.
        Map<String, List<String>> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add("bd_provider_paths");
        map.put("xml", list);
        return map;
    }
}
