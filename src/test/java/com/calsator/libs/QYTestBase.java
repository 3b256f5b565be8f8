package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.AdConfig;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.open.QYDialogListener;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.ui.helper.BannerAdvertHelperListener;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.widget.MediaAdView;
import com.calsator.libs.widget.SplashAdView;
import com.calsator.server.QYAdServer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QY tests' common part: the stand-in ad server, the AdConfig URLs pointed at it, QYSdk.init, a bounded wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class QYTestBase {

    protected QYAdServer server;
    protected Application app;
    /** What subscribers and listeners saw, in order. */
    protected final List<String> seen = new ArrayList<>();

    @Before
    public void initSdk() throws Exception {
        server = new QYAdServer().start();
        AdConfig.ipInfoUrl = server.url("/cityjson");
        AdConfig.sdkConfigUrl = server.url("/api/spread/sdk/config");
        AdConfig.spreadDetailUrl = server.url("/api/spread/detail");
        AdConfig.pullListUrl = server.url("/pull/list");
        app = RuntimeEnvironment.getApplication();
        // ApkInstaller keeps the first Application it is given and FileProvider the first app's folders (one
        // per process); each test has a new app with new folders
        Field instance = ApkInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        QYSdk.init(app, "app-1");
    }

    @After
    public void stopServer() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        Glide.tearDown();
        server.stop();
    }

    protected void see(String what) {
        synchronized (seen) {
            seen.add(what);
        }
    }

    protected boolean saw(String what) {
        synchronized (seen) {
            return seen.contains(what);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock left as it is, until the condition holds (at most about 20 s); returns the condition. */
    protected static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return condition.call();
    }

    protected boolean awaitHit(String ev) throws Exception {
        return await(() -> server.hit(ev));
    }

    /** The ad the server has for an id, as ConfigRequest gives it (the request QYBannerAd and QYDialogAd make). */
    protected FlashBean flashAd(String id) throws Exception {
        AtomicReference<FlashBean> bean = new AtomicReference<>();
        ConfigRequest.getInstance().requestFlashAdWithSize(id, "key-1", 0, 0, new RequestCallback() {
            public void onSuccess(int code, String json) { bean.set(FlashBean.parseJson(json).get(0)); }
            public void onError(int code, int error, String msg) { see("error " + error); }
        });
        assertTrue(seen.toString(), await(() -> bean.get() != null));
        return bean.get();
    }

    /** The landing page the last click opened. */
    protected String nextWebUrl() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webUrl");
    }

    /** An Activity showing an empty FrameLayout, as a host screen. */
    protected static FrameLayout hostScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** A feed view (as the app's layout inflates it) shown in an Activity. */
    protected static MediaAdView feedView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdView feed = (MediaAdView) LayoutInflater.from(host).inflate(R.layout.qys_media_ad, null);
        host.setContentView(feed);
        return feed;
    }

    /** One host listener for every QY ad kind: it writes down each callback it gets. */
    protected static class Got implements QYSplashListener, QYBannerListener, QYDialogListener, QYMediaListenerExtend,
            QYRewardVideoListener, SplashAdView.OnSplashListener, BannerAdvertHelperListener {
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
        public void onAdVideoCompletion() { add("completion"); }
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
