package com.sigmob.sdk.drift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.models.SigmobError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** Drift ad jobs against a local ad server: placement "gif"/"jpg" serve that image, "fail" answers 500,
 * any other id gets an ad whose image is missing (404). */
@RunWith(RobolectricTestRunner.class)
public class DriftAdManagerTest {

    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private final DriftAdListener listener = new DriftAdListener() {
        @Override
        public void onDriftAdError(SigmobError error, String placementId) {
            events.add("error " + error + " " + placementId);
        }

        @Override
        public void onDriftAdReceive(String placementId) {
            events.add("receive " + placementId);
        }

        @Override
        public void onDriftAdPresent(String placementId) {
            events.add("present " + placementId);
        }

        @Override
        public void onDriftAdClose(String placementId) {
            events.add("close " + placementId);
        }
    };

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/ads", exchange -> {
            String placement;
            try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
                placement = new JSONObject(in.useDelimiter("\\A").next()).getString("placement_id");
            } catch (Exception e) {
                throw new IOException(e);
            }
            if (placement.equals("fail")) {
                answer(exchange, 500, new byte[0]);
                return;
            }
            String ad = "{\"request_id\":\"r-" + System.nanoTime() + "\",\"adslot_id\":\"" + placement
                    + "\",\"crid\":\"c-" + placement + "\",\"material\":{\"image_src\":\"" + base + "/img/"
                    + placement + "?" + System.nanoTime() + "\"}}";
            answer(exchange, 200, ad.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            String kind = exchange.getRequestURI().getPath().substring("/img/".length());
            if (kind.equals("gif") || kind.equals("jpg")) {
                answer(exchange, 200, image(kind));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        });
        server.start();
        SDKConfig.adsUrl = base + "/ads";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] image(String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** Idles the main looper until an event came (background request and download), at most 10 s. */
    private String nextEvent() throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.isEmpty()) {
                Thread.sleep(50);
            }
        }
        return events.isEmpty() ? "none" : events.remove(0);
    }

    @Test
    public void loadDownloadsAndTypesTheMaterial() throws Exception {
        for (String kind : new String[]{"gif", "jpg"}) {
            DriftAdManager manager = new DriftAdManager(RuntimeEnvironment.getApplication(), kind, listener);
            manager.load();
            assertEquals("receive " + kind, nextEvent());
            File file = manager.getDriftFile();
            assertTrue(file.getName().endsWith("." + kind));
            assertArrayEquals(image(kind), Files.readAllBytes(file.toPath()));
            file.delete();
        }
    }

    @Test
    public void showOpensTheAdActivityThenPresentAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DriftAdManager manager = new DriftAdManager(app, "gif", listener);
        manager.load();
        assertEquals("receive gif", nextEvent());

        manager.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertEquals("present gif", nextEvent());

        Activity activity = controller.get();
        activity.getWindow().getDecorView().findViewWithTag("close").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("close gif", nextEvent());
    }

    @Test
    public void errorsReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DriftAdManager(app, "", listener);
        assertEquals("error ERROR_SIGMOB_REQUEST ", nextEvent());

        new DriftAdManager(app, "gif", listener).show();
        assertEquals("error ERROR_SIGMOB_AD_PLAY gif", nextEvent());

        new DriftAdManager(app, "fail", listener).load();
        assertEquals("error ERROR_SIGMOB_REQUEST fail", nextEvent());

        new DriftAdManager(app, "missing", listener).load();
        assertEquals("error ERROR_SIGMOB_FILE_DOWNLOAD missing", nextEvent());
    }
}
