package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.calsator.libs.config.AdConfig;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.open.QYDialogListener;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.ui.helper.BannerAdvertHelperListener;
import com.calsator.libs.widget.SplashAdView;
import com.calsator.server.QYAdServer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QY tests' common part: the stand-in ad server, the AdConfig URLs pointed at it, and a bounded wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class QYServerTest {

    protected QYAdServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new QYAdServer().start();
        AdConfig.ipInfoUrl = server.url("/cityjson");
        AdConfig.sdkConfigUrl = server.url("/api/spread/sdk/config");
        AdConfig.spreadDetailUrl = server.url("/api/spread/detail");
        AdConfig.pullListUrl = server.url("/pull/list");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        Glide.tearDown();
        server.stop();
    }

    /** Runs the main looper (its clock moving on) until the condition holds or ~10 s passed; the HTTP and Glide threads work meanwhile. */
    protected static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.call()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.call();
    }

    /** The landing page the last click opened. */
    protected String nextWebUrl() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webUrl");
    }

    /** An Activity showing an empty FrameLayout, as a host screen. */
    protected FrameLayout hostScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** One host listener for every QY ad kind: it writes down each callback it gets. */
    protected static class Got implements QYSplashListener, QYBannerListener, QYDialogListener, QYMediaListenerExtend,
            SplashAdView.OnSplashListener, BannerAdvertHelperListener {
        final List<String> list = new ArrayList<>();

        void add(String s) { list.add(s); }
        boolean has(String s) { return list.contains(s); }
        public String toString() { return list.toString(); }

        public void onAdSuccess() { add("success"); }
        public void onAdReady() { add("ready"); }
        public void onAdError(int code, String msg) { add("error " + code); }
        public void onAdClick() { add("click"); }
        public void onAdClose() { add("close"); }
        public void onAdDismissed() { add("dismissed"); }
        public void onAdViewLoadSuccess(int type, WeakReference<List<Drawable>> drawables, int[] size, List<String> urls,
                                        List<String> failed) {
            add("viewLoaded " + type + " " + urls.size() + " failed " + failed.size());
        }
        public void onAdViewLoadFailed(int type, Drawable drawable, int[] size, List<String> failed) { add("viewFailed"); }
        public void onSuccess() { add("success"); }
        public void onSuccess(String imgUrl) { add("success " + imgUrl); }
        public void onError(int code, String msg) { add("error " + code); }
        public void onClick(boolean isDispatch) { add("click"); }
        public void onClose() { add("close"); }
        public void onFail() { add("fail"); }
        public void onWindowVisibilityChanged() { }
    }
}
