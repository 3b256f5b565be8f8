package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.ad.MGSplashImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The splash job from MGSplashImpl.loadAndShow over the config asset's splash blocks and a local Sigmob ad server. */
@RunWith(RobolectricTestRunner.class)
public class ValretixSplashTest {

    private HttpServer server;
    /** placement ids asked for, images fetched as "img:<placement>" */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> failing = new HashSet<>();
    private volatile String slow;
    private final CountDownLatch release = new CountDownLatch(1);
    private Activity activity;
    private FrameLayout container;
    private TextView skip;
    private final List<String> events = new ArrayList<>();
    private final List<Long> ticks = new ArrayList<>();
    private final MGSplashAd.SplashCallback callback = new MGSplashAd.SplashCallback() {
        public void onReady() { events.add("onReady"); }
        public void onShow() { events.add("onShow"); }
        public void onClick() { events.add("onClick"); }
        public void onClose() { events.add("onClose"); }
        public void onFailed(int code, String msg) { events.add("onFailed:" + code + ":" + msg); }
        public void onTick(long millisUntilFinished) { ticks.add(millisUntilFinished); }
    };

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/ads", exchange -> {
            Scanner request = new Scanner(exchange.getRequestBody(), "UTF-8");
            request.findWithinHorizon("\"placement_id\":\"([^\"]*)\"", 0);
            String placement = request.match().group(1);
            served.add(placement);
            if (placement.equals(slow)) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            String ad = "{\"request_id\":\"r-" + placement + "\",\"adslot_id\":\"" + placement + "\",\"crid\":\"c-1\","
                    + "\"material\":{\"image_src\":\"" + base + "/img/" + placement + "?" + System.nanoTime() + "\"}}";
            answer(exchange, failing.contains(placement) ? 500 : 200, ad.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            served.add("img:" + exchange.getRequestURI().getPath().substring("/img/".length()));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            answer(exchange, 200, png.toByteArray());
        });
        server.start();
        SDKConfig.adsUrl = base + "/ads";

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // granted at install (the manifest asks for it); Robolectric grants nothing by itself
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        skip = new TextView(activity);
        ValreTixAdSDK.init(activity);
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void loadAndShow(String blockId) {
        new MGSplashImpl(activity, blockId, container, skip, callback).loadAndShow();
    }

    /** Idles the main looper (background request and download) until the condition holds, at most 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loadAndShow_showTickClickThenClose() throws Exception {
        loadAndShow("vx_splash_open");
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("onShow"), events);
        assertEquals(Arrays.asList("sg_splash_3301", "img:sg_splash_3301"), served);
        assertTrue(container.getChildAt(0) instanceof ImageView);
        assertEquals(skip, container.getChildAt(1));
        assertEquals(Arrays.asList(5000L), ticks);

        idleFor(1);
        assertEquals(Arrays.asList(5000L, 4000L), ticks);
        container.getChildAt(0).performClick();
        idleFor(5);
        assertEquals(Arrays.asList("onShow", "onClick", "onReady", "onClose"), events);
        assertEquals(1000L, (long) ticks.get(ticks.size() - 1));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void firstChannelFails_fallsThroughToTheRateCandidate() throws Exception {
        // vx_splash_backup: Baidu (no splash adapter), Sigmob 3302 (priority), Sigmob 3303 (rate)
        failing.add("sg_splash_3302");
        loadAndShow("vx_splash_backup");
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("onShow"), events);
        assertEquals(Arrays.asList("sg_splash_3302", "sg_splash_3303", "img:sg_splash_3303"), served);
        skip.performClick();
        assertEquals(Arrays.asList("onShow", "onReady", "onClose"), events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void everyChannelFailingOrTheLoadTimeOut_failsOnce() throws Exception {
        String internalError = "onFailed:" + ValretixAdsError.INTERNAL_ERROR.ordinal() + ":";
        failing.addAll(Arrays.asList("sg_splash_3302", "sg_splash_3303"));
        loadAndShow("vx_splash_backup");
        waitFor(() -> !events.isEmpty());
        // the first try and two retries, each through both Sigmob blocks
        assertEquals(6, served.size());
        assertEquals(Arrays.asList(internalError + "load ad failed , and count of retry out of limit"), events);

        // another block id gets its own config (not vx_splash_backup's)
        events.clear();
        served.clear();
        slow = "sg_splash_3301";
        loadAndShow("vx_splash_open");
        waitFor(() -> served.contains("sg_splash_3301"));
        idleFor(4);
        assertEquals(Arrays.asList(internalError + "load ad time out and all failed"), events);
        release.countDown();
        waitFor(() -> served.contains("img:sg_splash_3301"));
        Thread.sleep(200);
        idleFor(10);
        assertEquals(1, events.size());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noNetworkStatePermissionOrAFinishedActivity_failsAtOnce() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        loadAndShow("vx_splash_open");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        activity.finish();
        loadAndShow("vx_splash_open");
        assertEquals(Arrays.asList(
                "onFailed:" + ValretixAdsError.INITIALIZE_FAILED.ordinal() + ":No ACCESS_NETWORK_STATE permission!",
                "onFailed:" + ValretixAdsError.ACTIVITY_ERROR.ordinal() + ":The current activity is destroyed or finishing."),
                events);
        assertTrue(served.isEmpty());
    }

    @Test
    public void aBlockPastItsShowCapIsSkipped() throws Exception {
        // vx_splash_daily: Sigmob 3304 (priority, shown at most once), Sigmob 3305 (rate)
        for (int i = 0; i < 2; i++) {
            loadAndShow("vx_splash_daily");
            waitFor(() -> events.contains("onShow"));
            skip.performClick();
            assertEquals(Arrays.asList("onShow", "onReady", "onClose"), events);
            events.clear();
        }
        assertEquals(Arrays.asList("sg_splash_3304", "img:sg_splash_3304", "sg_splash_3305", "img:sg_splash_3305"), served);
    }
}
