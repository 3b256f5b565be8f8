package com.calsator.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsator.libs.QYSdk;
import com.calsator.libs.R;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.AdConfig;
import com.calsator.libs.open.QYMediaAdOwn;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.open.QYRewardVideoAd;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.util.AdPreferences;
import com.calsator.server.QYAdServer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An app using the QY SDK against the stand-in ad server: init, the host-rendered feed (shown, then clicked by the
 * host), a splash and a reward video (both refused by the licence check: 10014), and the reward video from behind
 * the check (ConfigRequest.requestVideoAd, then VideoActivity opened with the ad).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QyExample {

    public static class AppActivity extends Activity implements QYMediaListenerExtend {
        final List<String> got = new ArrayList<>();
        QYMediaAdOwn feed;

        private void log(String event) {
            System.out.println("QY " + event);
            got.add(event);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            QYSdk.init(getApplication(), "demo-app");
            LinearLayout screen = new LinearLayout(this);
            screen.setOrientation(LinearLayout.VERTICAL);
            FrameLayout feedBox = new FrameLayout(this);
            FrameLayout splashBox = new FrameLayout(this);
            screen.addView(feedBox);
            screen.addView(splashBox);
            setContentView(screen);

            feed = new QYMediaAdOwn(this, feedBox, "feed", "demo-key", this);
            feed.loadAd();

            new QYSplashAd(this, splashBox, "splash", "demo-key", new QYSplashListener() {
                public void onAdDismissed() { log("splash onAdDismissed"); }
                public void onAdError(int code, String message) { log("splash onAdError " + code + " " + message); }
                public void onAdClick() { log("splash onAdClick"); }
                public void onAdReady() { log("splash onAdReady"); }
            });

            new QYRewardVideoAd(this, "reward-h5", "demo-key", new QYRewardVideoListener() {
                public void onAdClick() { log("reward video onAdClick"); }
                public void onAdClose() { log("reward video onAdClose"); }
                public void onAdError(int code, String message) { log("reward video onAdError " + code + " " + message); }
                public void onAdSuccess() { log("reward video onAdSuccess"); }
                public void onAdVideoCompletion() { log("reward video onAdVideoCompletion"); }
            }).loadAd();
            // what QYRewardVideoAd does after its licence check
            ConfigRequest.getInstance().requestVideoAd("reward-h5", "demo-key", new RequestCallback() {
                public void onSuccess(int code, String data) {
                    VideoBean bean = VideoBean.parseJson(data).get(0);
                    log("reward video (behind the check) got '" + bean.title + "', opening VideoActivity");
                    startActivity(new Intent(AppActivity.this, VideoActivity.class).putExtra("bean", bean).putExtra("user_type", 1));
                }
                public void onError(int code, int error, String msg) { log("reward video (behind the check) error " + error); }
            });
        }

        public void onAdSuccess() {
            log("feed onAdSuccess");
            feed.showAd();
        }
        public void onAdReady() { log("feed onAdReady"); }
        public void onAdError(int code, String message) { log("feed onAdError " + code + " " + message); }
        public void onAdClick() { log("feed onAdClick"); }
        public void onAdClose() { log("feed onAdClose"); }
        public void onAdViewLoadSuccess(int type, WeakReference<List<Drawable>> drawables, int[] size, List<String> urls, List<String> failed) {
            log("feed onAdViewLoadSuccess creativeType " + type + ", images " + urls.size() + ", failed " + failed.size());
        }
        public void onAdViewLoadFailed(int type, Drawable drawable, int[] size, List<String> failed) { log("feed onAdViewLoadFailed " + failed); }
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.call();
    }

    @Test
    public void app() throws Exception {
        QYAdServer server = new QYAdServer().start();
        AdConfig.ipInfoUrl = server.url("/cityjson");
        AdConfig.sdkConfigUrl = server.url("/api/spread/sdk/config");
        AdConfig.spreadDetailUrl = server.url("/api/spread/detail");
        AdConfig.pullListUrl = server.url("/pull/list");
        try {
            AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
            assertTrue(await(() -> app.got.size() == 6 && !AdPreferences.getInstance().getString("s_ip_global").isEmpty()));
            System.out.println("QY init: IP lookup stored " + AdPreferences.getInstance().getString("s_ip_global"));

            Intent video = shadowOf(app.getApplication()).getNextStartedActivity();
            Activity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
            System.out.println("QY VideoActivity shows '" + ((TextView) player.findViewById(R.id.tv_title)).getText() + "'");

            app.feed.getMediaAdViewOwn().bnBusiness(10, 20, 11, 21); // the host's own click handling
            Intent page = shadowOf(app.getApplication()).getNextStartedActivity();
            System.out.println("QY feed click opened " + page.getComponent().getShortClassName() + " " + page.getStringExtra("webUrl"));
            assertTrue(await(() -> server.hit("clkTracking")));
            System.out.println("QY trackers hit: " + server.hits());
            System.out.println("QY feed height estimate " + app.feed.getAdHeight() + " px");

            assertTrue(app.got.containsAll(Arrays.asList("feed onAdReady", "feed onAdViewLoadSuccess creativeType 1, images 1, failed 0",
                    "splash onAdError 10014 包名校验失败,请联系客服", "reward video onAdError 10014 包名校验失败,请联系客服",
                    "reward video (behind the check) got 'QY ad reward-h5', opening VideoActivity", "feed onAdClick")));
            assertEquals(server.url("/page?id=feed"), page.getStringExtra("webUrl"));
        } finally {
            server.stop();
        }
    }
}
