package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.AdConfig;
import com.calsator.libs.config.MyBugTest;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.sdks.SdkConfigStore;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.AdPreferences;
import com.calsator.libs.util.ScreenUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QYSdkTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Local stand-in: IP lookup answers, the SDK-config (licence) route refuses.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            String body = path.equals("/cityjson") ? "var returnCitySN = {\"cip\": \"10.1.2.3\", \"cid\": \"CN\"};"
                    : path.equals("/pull/list") ? "{\"code\":0,\"data\":[{\"title\":\"t\",\"videoUrl\":\"http://127.0.0.1/v.mp4\","
                    + "\"landingPageUrl\":\"http://127.0.0.1/landing\"}]}" : "{\"code\":403,\"msg\":\"refused\"}";
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdConfig.ipInfoUrl = base + "/cityjson";
        AdConfig.sdkConfigUrl = base + "/api/spread/sdk/config";
        AdConfig.spreadDetailUrl = base + "/api/spread/detail";
        AdConfig.pullListUrl = base + "/pull/list";
    }

    @After
    public void tearDown() throws Exception {
        // let init's two requests finish before the server goes
        await(() -> requestCount("/cityjson") > 0 && requestCount("/api/spread/sdk/config") > 0);
        Thread.sleep(100);
        server.stop(0);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int requestCount(String path) {
        synchronized (requests) {
            int n = 0;
            for (String r : requests) if (r.equals(path)) n++;
            return n;
        }
    }

    @Test
    public void initMeasuresScreenLooksUpIpAndAsksForSdkConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYSdk.init(app, "app-1");

        assertEquals(app, QYSdk.getAppContext());
        assertTrue(ScreenUtils.getWidthPx() > 0 && ScreenUtils.getHeightPx() > 0);
        assertTrue(ScreenUtils.getDensity() > 0);
        await(() -> requestCount("/api/spread/sdk/config") > 0
                && "10.1.2.3".equals(AdPreferences.getInstance().getString("s_ip_global")));
        assertEquals("10.1.2.3", AdPreferences.getInstance().getString("s_ip_global"));
        assertEquals(1, requestCount("/api/spread/sdk/config"));
        // the licence server refused: nothing is stored
        assertNull(SdkConfigStore.getInstance().getConfig());
    }

    @Test
    public void splashAnswers10014WhileNoSdkConfigIsStored() {
        QYSdk.init(RuntimeEnvironment.getApplication(), "app-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> errors = new ArrayList<>();
        new QYSplashAd(activity, new FrameLayout(activity), "pos-1", "key-1", new QYSplashListener() {
            public void onAdDismissed() { }
            public void onAdError(int code, String message) { errors.add(code); }
            public void onAdClick() { }
            public void onAdReady() { }
        });
        assertEquals(1, errors.size());
        assertEquals(10014, (int) errors.get(0));
        assertEquals(0, requestCount("/api/spread/detail"));
    }

    @Test
    public void clickDispatchFollowsCtype() {
        Application app = RuntimeEnvironment.getApplication();
        QYSdk.init(app, "app-1");
        List<FlashBean> beans = FlashBean.parseJson("[{\"ctype\":3,\"htmStr\":\"<p>ad</p>\",\"ldp\":\"http://127.0.0.1/l\"},"
                + "{\"ctype\":2,\"ldp\":\"http://127.0.0.1/landing\"},{\"ctype\":5,\"downUrl\":\"http://127.0.0.1/a.apk\"}]");
        FlashReportEvent event = new FlashReportEvent(5);

        AdLauncher.dispatchAd(app, beans.get(0), event, MediaService.class);
        Intent html = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("<p>ad</p>", html.getStringExtra("webUrl"));
        assertEquals(1, html.getIntExtra("type", 0));

        AdLauncher.dispatchAd(app, beans.get(1), event, MediaService.class);
        assertEquals("http://127.0.0.1/landing", shadowOf(app).getNextStartedActivity().getStringExtra("webUrl"));

        AdLauncher.dispatchAd(app, beans.get(2), event, MediaService.class);
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Subscribe
    public void onDialogEvent(DialogCallbackEvent event) {
        events.add(event.getType());
    }

    @Subscribe
    public void onRewardEvent(RewardVideoCallbackEvent event) {
        events.add(event.getType());
    }

    @Test
    public void rewardVideoClickOpensLandingPageAndCloseAsksFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYSdk.init(app, "app-1");
        EventBus.getDefault().register(this);
        try {
            // the debug entry asks for the ad itself
            MyBugTest.startVideoUi("video-1", "key-1");
            Activity activity = Robolectric.buildActivity(VideoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TextView title = activity.findViewById(R.id.tv_title);
            await(() -> "t".contentEquals(title.getText()));
            assertEquals("t", title.getText().toString());
            activity.findViewById(R.id.layout_bottom).performClick();
            assertEquals("http://127.0.0.1/landing", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
            activity.findViewById(R.id.iv_close).performClick();
            assertTrue(!activity.isFinishing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.bn_right).performClick();
            assertTrue(activity.isFinishing());
            assertEquals("[4, 5]", events.toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void interstitialReportsClickAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        QYSdk.init(app, "app-1");
        FlashBean bean = FlashBean.parseJson("[{\"ctype\":2,\"ldp\":\"http://127.0.0.1/landing\"}]").get(0);
        EventBus.getDefault().register(this);
        try {
            Activity activity = Robolectric.buildActivity(DialogAdvertActivity.class,
                    new Intent(app, DialogAdvertActivity.class).putExtra("bean", bean)).setup().get();
            activity.findViewById(R.id.iv_banner).performClick();
            assertEquals("http://127.0.0.1/landing", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
            activity.findViewById(R.id.iv_close).performClick();
            assertTrue(activity.isFinishing());
            assertEquals("[4, 5]", events.toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
