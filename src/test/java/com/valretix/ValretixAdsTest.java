package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.VideoEventListener;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;
import com.valretix.room_baidu.platform.interstitial.BaiduInterstitial;
import com.valretix.room_oneway.platform.video.OnewayVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Valretix jobs from ValreTixAdSDK.init and the MG*Impl ads, over the block ids of the shipped config asset. */
@RunWith(RobolectricTestRunner.class)
public class ValretixAdsTest {

    private Activity activity;
    private ViewGroup content;
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        ValreTixAdSDK.init(activity);
    }

    @Test
    public void bannerThroughBaidu_loadShowClickClose() {
        MGBannerAdImpl banner = new MGBannerAdImpl(activity, new AdSlot("vx_banner_home"), rec);
        assertFalse(banner.isValid());
        banner.load();
        idle();
        assertEquals(Arrays.asList("onLoaded"), rec.events);
        assertTrue(banner.isValid());

        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        banner.show(container);
        idle();
        View adView = find(container, "baidu_banner");
        assertTrue(adView.isShown());
        adView.performClick();
        find(container, "close").performClick();
        assertEquals(Arrays.asList("onLoaded", "onShow", "onClick", "onCLose"), rec.events);
        assertEquals(null, adView.getParent());
        assertFalse(banner.isValid());
    }

    @Test
    public void interstitialThroughUniplayAndBaidu_loadShowClickClose() {
        for (String blockId : new String[]{"vx_insert_level", "vx_insert_pause"}) {
            rec.events.clear();
            MGInterstitialAdImpl ad = new MGInterstitialAdImpl(activity, blockId, rec);
            ad.load();
            assertFalse(ad.isValid());
            idle();
            assertTrue(blockId, ad.isValid());
            ad.show();
            idle();
            boolean uniplay = blockId.equals("vx_insert_level");
            View root = uniplay ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : content;
            find(root, uniplay ? "uniplay_ad" : "baidu_interstitial_ad").performClick();
            find(root, uniplay ? "uniplay_close" : "baidu_interstitial_close").performClick();
            idle();
            assertEquals(blockId, Arrays.asList("onLoaded", "onShow", "onClick", "onClose"), rec.events);
            assertFalse(ad.isValid());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void videoThroughOneway_skipsChannelsThatCannotBeMade() {
        // the block lists Alliance (AAV is no video adapter) and Sigmob (no adapter class) before Oneway
        MGVideoAdImpl video = new MGVideoAdImpl(activity, "vx_video_reward", rec);
        video.load();
        idle();
        assertEquals(Arrays.asList("onLoaded"), rec.events);
        assertTrue(video.isValid());
        video.show();
        idle();
        assertEquals(Arrays.asList("onLoaded", "onPlay", "onReward:true", "onClose"), rec.events);
        assertFalse(video.isValid());
    }

    @Test
    public void onewayVideoPreloadAgainAfterShow_loadsAnother() {
        final List<String> events = new ArrayList<>();
        VideoEventListener listener = new VideoEventListener() {
            public void onAdLoaded(String b) { events.add("loaded"); }
            public void onAdLoadFailed(String b, ValretixAdsError error, String msg) { events.add("failed"); }
            public void onVideoStarted(String b, String p) { events.add("started"); }
            public void onVideoClicked(String b) { }
            public void onVideoFinished(String b, boolean award) { events.add("finished"); }
            public void onPlayFailed(String b) { events.add("playFailed"); }
            public void onUnlockPlatform(int state) { }
        };
        OnewayVideo oneway = new OnewayVideo();
        oneway.preload(activity, "ow_pub_5120", "ow_reward", "", listener);
        idle();
        oneway.show(activity, "ow_reward", "vx_video_reward");
        idle();
        oneway.preload(activity, "ow_pub_5120", "ow_reward", "", listener);
        idle();
        assertEquals(Arrays.asList("loaded", "started", "finished", "loaded"), events);
        assertEquals(2, oneway.getStatusCode());
    }

    @Test
    public void feedThroughBaidu_loadRegisterShowClick() {
        new MGFeedAdImpl(activity, new FeedAdParams("vx_feed_list", 640, 320), rec).load();
        idle();
        assertEquals(Arrays.asList("onLoaded"), rec.events);
        assertEquals(3, rec.feed.size());
        MGFeedData item = rec.feed.get(1);
        assertEquals("Baidu feed bd_feed_5590 #2", item.getTitle());

        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        item.registerView(content, container, null, null, rec);
        container.performClick();
        assertEquals(Arrays.asList("onLoaded", "onShow", "onClick"), rec.events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void everyLoadBeforeInitFails() throws Exception {
        Field ready = ValreTixAdSDK.class.getDeclaredField("sSdkReady");
        ready.setAccessible(true);
        ready.setBoolean(null, false);
        try {
            new MGBannerAdImpl(activity, new AdSlot("vx_banner_home"), rec).load();
            new MGInterstitialAdImpl(activity, "vx_insert_level", rec).load();
            new MGVideoAdImpl(activity, "vx_video_reward", rec).load();
            new MGFeedAdImpl(activity, new FeedAdParams("vx_feed_list", 640, 320), rec).load();
            idle();
            String failed = "onLoadFailed:-1:did nor init ValreTix sdk";
            assertEquals(Arrays.asList(failed, failed, "onLoadedFailed:-1:did nor init ValreTix sdk", failed), rec.events);
        } finally {
            ready.setBoolean(null, true);
        }
    }

    @Test
    public void emptyOrUnknownBlockIdsFail() {
        int configError = ValretixAdsError.CONFIG_ERROR.ordinal();
        new MGBannerAdImpl(activity, new AdSlot(""), rec).load();
        new MGInterstitialAdImpl(activity, "vx_no_such_block", rec).load();
        new MGVideoAdImpl(activity, null, rec).load();
        new MGFeedAdImpl(activity, new FeedAdParams("vx_no_such_block", 640, 320), rec).load();
        new MGFeedAdImpl(activity, new FeedAdParams("", 640, 320), rec).load();
        idle();
        assertEquals(Arrays.asList(
                "onLoadFailed:" + configError + ":No usable banner channel for block id ",
                "onLoadFailed:" + configError + ":No usable interstitial channel for block id vx_no_such_block",
                "onLoadedFailed:" + configError + ":No usable video channel for block id null",
                "onLoadFailed:" + configError + ":No usable feed channel for block id vx_no_such_block",
                "onLoadFailed:-1:activity, params adn blockId won'n be null"), rec.events);
    }

    @Test
    public void baiduInterstitialChecksEachArgument() {
        final List<String> failures = new ArrayList<>();
        InterstitialAdEventListener listener = new InterstitialAdEventListener() {
            public void onCacheReady(String b) { failures.add("ready"); }
            public void onAdShow(String b, String p) { }
            public void onAdClick(String b) { }
            public void onAdClose(String b) { }
            public void onAdFailed(String b, ValretixAdsError error, String msg) { failures.add(error + ":" + msg); }
        };
        BaiduInterstitial noThirdBlockId = new BaiduInterstitial();
        noThirdBlockId.preload(activity, "bd_app_6031", "", "", "vx_insert_pause", listener);
        BaiduInterstitial noActivity = new BaiduInterstitial();
        noActivity.preload(null, "bd_app_6031", "bd_insert_3306", "", "vx_insert_pause", listener);
        idle();
        assertEquals(Arrays.asList("CONFIG_ERROR:The parameter thirdBlockId is empty.",
                "ACTIVITY_ERROR:The parameter activity is empty."), failures);
        assertEquals(4, noThirdBlockId.getStatusCode("vx_insert_pause"));
    }

    @Test
    public void baiduInterstitialShowAfterFailedPreload_failsShow() {
        final List<String> failures = new ArrayList<>();
        BaiduInterstitial ad = new BaiduInterstitial();
        ad.preload(activity, "", "bd_insert_3306", "", "vx_insert_pause", new InterstitialAdEventListener() {
            public void onCacheReady(String b) { }
            public void onAdShow(String b, String p) { }
            public void onAdClick(String b) { }
            public void onAdClose(String b) { }
            public void onAdFailed(String b, ValretixAdsError error, String msg) { failures.add(error.name()); }
        });
        ad.show(activity, "", "vx_insert_pause");
        idle();
        assertEquals(Arrays.asList("CONFIG_ERROR", "SHOW_ERROR"), failures);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(description, 1, found.size());
        return found.get(0);
    }

    private static class Recorder implements MGBannerAd.BannerAdCallback, MGInterstitialAd.InterstitialCallback,
            MGVideoAd.VideoCallback, MGFeedAd.FeedADLoadCallback, MGFeedAd.FeedADInteractCallback {
        final List<String> events = new ArrayList<>();
        List<MGFeedData> feed;

        public void onLoaded() { events.add("onLoaded"); }
        public void onLoaded(List<MGFeedData> datas) { feed = datas; events.add("onLoaded"); }
        public void onLoadFailed(int code, String msg) { events.add("onLoadFailed:" + code + ":" + msg); }
        public void onLoadedFailed(int code, String msg) { events.add("onLoadedFailed:" + code + ":" + msg); }
        public void onShow() { events.add("onShow"); }
        public void onPlay() { events.add("onPlay"); }
        public void onClick() { events.add("onClick"); }
        public void onReward(boolean isAward) { events.add("onReward:" + isAward); }
        public void onCLose() { events.add("onCLose"); }
        public void onClose() { events.add("onClose"); }
        public void onShowFailed(int code, String msg) { events.add("onShowFailed:" + code + ":" + msg); }
        public void onPlayFailed(int code, String msg) { events.add("onPlayFailed:" + code + ":" + msg); }
    }
}
