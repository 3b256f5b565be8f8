/*
 * Stand-in for the QY ad server (the hosts behind com.calsator.libs.config.AdConfig: SDK config, flash ads,
 * reward-video ads, click redirect, trackers, IP lookup and the files the ads name). It is a small HTTP server on
 * 127.0.0.1 with a port chosen at start; point the AdConfig fields at url("/api/spread/detail") and so on.
 *
 * Routes. Enveloped routes always answer HTTP 200 with {"code","msg","data"}:
 *   POST /api/spread/sdk/config  licence server: ALWAYS refuses, {"code":403,"msg":"..."} (no config is ever sent).
 *   POST /api/spread/detail      flash ad: data = JSON array of one ad (the keys FlashBean.parseJson reads).
 *   POST /pull/list              reward video: data = JSON array of one ad (the keys VideoBean.parseJson reads).
 *   GET  /redirect?id=           click redirect: {"code":0,"data":{"dstlink":"<base>/dl?fsname=<pkg>_1.apk","clickid":..}}
 *   GET  /track?ev=&id=          tracker: recorded (see hits()), answers 200 "ok".
 *   GET  /cityjson               IP lookup: var returnCitySN = {"cip": "<client address>", ...};
 *   GET  /img/<name>.png?w=&h=   a PNG of that size (default 600x300), drawn per request, coloured by the name's last digit.
 *   GET  /files/video.mp4        a few bytes (an MP4 'ftyp' box only) labelled video/mp4: Robolectric's MediaPlayer
 *                                does not decode, so no real video is needed.
 *   GET  /files/app.apk, /dl?fsname=<pkg>_1.apk   the apk built at start with aapt (package APK_PACKAGE); it passes
 *                                PackageManager.getPackageArchiveInfo under Robolectric. /redirect and /dl are
 *                                recorded among the hits as ev=redirect and ev=dl.
 *   GET  /page?id=               a small HTML landing page.
 *
 * Ad ids (the query's id picks the ad): words joined by '-'; each known word sets one part, other words are free
 * labels (e.g. "banner-2"); an empty id, or one with no known word, gets {"code":100,"msg":"no ad ..."}.
 *   Flash (/api/spread/detail), ctype:  splash, banner, dialog, feed, h5 -> 2 (landing page ldp=/page);
 *       html -> 1 (htmStr); dl -> 4 (downUrl = the apk); redirect -> 8 (downUrl = /redirect?id=<id>);
 *       deeplink -> 2 with deepLink "qydemo://ad/<id>".
 *     creativeType: video -> 8 (materialUrl, videoCoverUrl); three -> 5 (3 images in imgUrlList); small -> 7;
 *       otherwise 1 (one big image). E.g. "redirect-video", "feed-three".
 *   Reward video (/pull/list): reward, video, dl -> download ad (isDownLoadType, fileUrl = the apk);
 *       redirect -> clickPosition 1, fileUrl = /redirect?id=<id>; h5 -> landing page (landingPageUrl = /page);
 *       deeplink -> deepLink "qydemo://ad/<id>" too.
 * Size: form fields adsLotWidth/adsLotHeight (flash) or AdslotWidth/AdslotHeight (video); images are drawn at it.
 * Trackers: every tracker array holds "<base>/track?ev=<its JSON key>&id=<id>"; video check points use
 * ev=checkPoint25/50/75; a redirect ad's download/install trackers add "&action=__ACTION_ID__&clickid=__CLICK_ID__".
 */
package com.calsator.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class QYAdServer {

    /** Package name of the apk built at start; the ads name it as pkgName. */
    public static final String APK_PACKAGE = "com.qy.demo.app";

    private static final String[] FLASH_TRACKERS = {"impTracking", "clkTracking", "downStart", "downSuccess",
            "installStart", "installSuccess", "appStart", "reportDeeplinkSuccessUrl", "reportDeeplinkFailUrl",
            "videoStart", "videoSuccess"};
    private static final List<String> DOWNLOAD_TRACKERS = Arrays.asList("downStart", "downSuccess", "installStart",
            "installSuccess");
    private static final String[] VIDEO_TRACKERS = {"reportVideoShowUrl", "reportVideoClickUrl", "reportVideoStartUrl",
            "reportVideoCloseUrl", "reportVideoEndUrl", "reportLandingPageShowUrl", "reportLandingPageClickUrl",
            "reportVideoPauseUrl", "reportVideoInterruptUrl", "reportVideoContinueUrl", "reportDeeplinkSuccessUrl",
            "reportDeeplinkFailUrl", "reportVideoUnMuteUrl", "reportVideoMuteUrl", "reportVideoLoadErrorUrl",
            "reportDownBeginLoadUrl", "reportDownloadCompleteUrl", "reportInstallBeginLoadUrl",
            "reportInstallCompleteUrl", "reportAppActivationUrl", "reportVideoSkipUrl", "reportLandingPageCloseUrl",
            "reportVideoLoadSuccessUrl", "reportVideoFullScreenUrl", "reportVideoUnFullScreenUrl"};
    private static final Map<String, Integer> CTYPES = new HashMap<>();
    private static final Map<String, Integer> CREATIVE_TYPES = new HashMap<>();
    private static final List<String> VIDEO_WORDS = Arrays.asList("reward", "video", "dl", "redirect", "h5", "deeplink");

    static {
        for (String w : new String[]{"splash", "banner", "dialog", "feed", "h5", "deeplink"}) CTYPES.put(w, 2);
        CTYPES.put("html", 1);
        CTYPES.put("dl", 4);
        CTYPES.put("redirect", 8);
        CREATIVE_TYPES.put("video", 8);
        CREATIVE_TYPES.put("three", 5);
        CREATIVE_TYPES.put("small", 7);
    }

    /** An MP4 'ftyp' box and nothing else: enough for a player that does not decode. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final List<String> hits = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private File apkDir;
    private byte[] apk;

    /** Builds the apk, then listens on 127.0.0.1 at a free port. */
    public QYAdServer start() throws IOException {
        apk = buildApk();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        if (apkDir != null) {
            for (File f : apkDir.listFiles()) f.delete();
            apkDir.delete();
        }
    }

    /** "http://127.0.0.1:<port><path>" */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The recorded hits (tracker queries "ev=...&id=...", plus "ev=redirect&..." and "ev=dl&..."), oldest first. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    /** True if some recorded hit has ev=<ev>. */
    public boolean hit(String ev) {
        synchronized (hits) {
            for (String h : hits) {
                if (ev.equals(parse(h).get("ev"))) return true;
            }
            return false;
        }
    }

    private void record(String query) {
        synchronized (hits) {
            hits.add(query);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            Map<String, String> query = parse(rawQuery);
            String id = query.containsKey("id") ? query.get("id") : "";
            if (path.equals("/api/spread/sdk/config")) {
                String pkg = "";
                try {
                    pkg = new JSONObject(readBody(ex)).optString("pkgName");
                } catch (JSONException ignore) {
                }
                send(ex, "application/json", envelope(403, "licence refused: package '" + pkg + "' is not registered", null));
            } else if (path.equals("/api/spread/detail")) {
                Map<String, String> form = parse(readBody(ex));
                JSONObject ad = flashAd(id, num(form.get("adsLotWidth")), num(form.get("adsLotHeight")));
                send(ex, "application/json", ad == null ? noAd(id) : envelope(0, "ok", new JSONArray().put(ad)));
            } else if (path.equals("/pull/list")) {
                Map<String, String> form = parse(readBody(ex));
                JSONObject ad = videoAd(id, num(form.get("AdslotWidth")), num(form.get("AdslotHeight")));
                send(ex, "application/json", ad == null ? noAd(id) : envelope(0, "ok", new JSONArray().put(ad)));
            } else if (path.equals("/redirect")) {
                record("ev=redirect&" + rawQuery);
                JSONObject data = new JSONObject().put("dstlink", url("/dl?fsname=" + APK_PACKAGE + "_1.apk"))
                        .put("clickid", "click-" + id);
                send(ex, "application/json", id.isEmpty() ? noAd(id) : envelope(0, "ok", data));
            } else if (path.equals("/track")) {
                record(rawQuery);
                send(ex, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cityjson")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, "application/javascript", ("var returnCitySN = {\"cip\": \"" + ip
                        + "\", \"cid\": \"00\", \"cname\": \"LOCAL\"};").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, "image/png", png(num(query.get("w")), num(query.get("h")), path.charAt(path.length() - 5)));
            } else if (path.equals("/files/video.mp4")) {
                send(ex, "video/mp4", VIDEO);
            } else if (path.equals("/files/app.apk")) {
                send(ex, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/dl") && (APK_PACKAGE + "_1.apk").equals(query.get("fsname"))) {
                record("ev=dl&" + rawQuery);
                send(ex, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/page")) {
                send(ex, "text/html", ("<html><body><h1>QY ad " + id + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The flash ad for an id, or null if the id names none. */
    private JSONObject flashAd(String id, int w, int h) throws JSONException {
        int ctype = 0;
        int creativeType = 1;
        boolean known = false;
        for (String word : id.split("-")) {
            if (CTYPES.containsKey(word)) ctype = CTYPES.get(word);
            if (CREATIVE_TYPES.containsKey(word)) creativeType = CREATIVE_TYPES.get(word);
            known |= CTYPES.containsKey(word) || CREATIVE_TYPES.containsKey(word);
        }
        if (!known) return null;
        if (ctype == 0) ctype = 2;
        if (w <= 0 || h <= 0) {
            w = 600;
            h = 300;
        }
        JSONObject ad = common(id, w, h);
        ad.put("imgUrl", image(id, 0, w, h)).put("width", w).put("height", h).put("ctype", ctype)
                .put("creativeType", creativeType).put("showDuration", 3).put("iconUrl", image(id, 9, 64, 64))
                .put("logo", image(id, 8, 32, 32)).put("appSize", apk.length).put("versionCode", "1")
                .put("versionName", "1.0").put("ldp", url("/page?id=" + id)).put("isReportRepeatAble", true);
        JSONArray images = new JSONArray().put(image(id, 0, w, h));
        if (creativeType == 5) images.put(image(id, 1, w, h)).put(image(id, 2, w, h));
        ad.put("imgUrlList", images);
        if (ctype == 1) ad.put("htmStr", "<html><body><h1>QY ad " + id + "</h1></body></html>");
        if (ctype == 4) ad.put("downUrl", url("/files/app.apk"));
        if (ctype == 8) ad.put("downUrl", url("/redirect?id=" + id));
        if (creativeType == 8) {
            ad.put("materialUrl", url("/files/video.mp4")).put("videoCoverUrl", image(id, 0, w, h)).put("videoDuration", 5);
        }
        for (String key : FLASH_TRACKERS) {
            String extra = ctype == 8 && DOWNLOAD_TRACKERS.contains(key) ? "&action=__ACTION_ID__&clickid=__CLICK_ID__" : "";
            ad.put(key, new JSONArray().put(tracker(key, id) + extra));
        }
        return ad;
    }

    /** The reward-video ad for an id, or null if the id names none. */
    private JSONObject videoAd(String id, int w, int h) throws JSONException {
        List<String> words = Arrays.asList(id.split("-"));
        boolean known = false;
        for (String word : words) known |= VIDEO_WORDS.contains(word);
        if (!known) return null;
        if (w <= 0 || h <= 0) {
            w = 720;
            h = 1280;
        }
        JSONObject ad = common(id, w, h);
        ad.put("image", image(id, 0, w, h)).put("icon", image(id, 9, 64, 64)).put("appSize", String.valueOf(apk.length))
                .put("videoUrl", url("/files/video.mp4")).put("videoDuration", "5").put("videoWidth", String.valueOf(w))
                .put("videoHeight", String.valueOf(h)).put("videoSize", String.valueOf(VIDEO.length))
                .put("isClickable", true).put("isReportRepeatAble", true).put("buttonText", "Download")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() + 3600000L));
        if (words.contains("redirect")) {
            ad.put("clickPosition", 1).put("fileUrl", url("/redirect?id=" + id));
        } else if (words.contains("h5")) {
            ad.put("isDownLoadType", false).put("landingPageUrl", url("/page?id=" + id)).put("buttonText", "Open");
        } else {
            ad.put("isDownLoadType", true).put("fileUrl", url("/files/app.apk"));
        }
        JSONArray points = new JSONArray();
        for (int p : new int[]{25, 50, 75}) {
            points.put(new JSONObject().put("checkPoint", p / 100.0)
                    .put("urls", new JSONArray().put(tracker("checkPoint" + p, id))));
        }
        ad.put("videoCheckPointList", points);
        for (String key : VIDEO_TRACKERS) ad.put(key, new JSONArray().put(tracker(key, id)));
        return ad;
    }

    private JSONObject common(String id, int w, int h) throws JSONException {
        JSONObject ad = new JSONObject().put("appName", "QY Demo").put("pkgName", APK_PACKAGE)
                .put("title", "QY ad " + id).put("description", "A " + w + "x" + h + " ad for " + id)
                .put("channel", "qy-stand-in");
        if (Arrays.asList(id.split("-")).contains("deeplink")) ad.put("deepLink", "qydemo://ad/" + id);
        return ad;
    }

    private String image(String id, int n, int w, int h) {
        return url("/img/" + id + "_" + n + ".png?w=" + w + "&h=" + h);
    }

    private String tracker(String ev, String id) {
        return url("/track?ev=" + ev + "&id=" + id);
    }

    private static byte[] noAd(String id) throws JSONException {
        return envelope(100, "no ad for id '" + id + "'", null);
    }

    private static byte[] envelope(int code, String msg, Object data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) o.put("data", data);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG filled by the image's number (the name's last digit): an ad's images 0-2, logo 8 and icon 9 differ. */
    private static byte[] png(int w, int h, char number) throws IOException {
        if (w <= 0 || h <= 0) {
            w = 600;
            h = 300;
        }
        BufferedImage img = new BufferedImage(Math.min(w, 4000), Math.min(h, 4000), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int n = Character.isDigit(number) ? number - '0' : 0;
        g.setColor(n == 0 ? new Color(0x3366cc) : Color.getHSBColor(0.61f + n * 0.29f, 0.75f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An apk holding only a binary AndroidManifest.xml for APK_PACKAGE, made by aapt (as the build makes R). */
    private byte[] buildApk() throws IOException {
        apkDir = Files.createTempDirectory("qyapk").toFile();
        File manifest = new File(apkDir, "AndroidManifest.xml");
        File out = new File(apkDir, "app.apk");
        Files.write(manifest.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + APK_PACKAGE
                + "\" android:versionCode=\"1\" android:versionName=\"1.0\">\n"
                + "    <application android:label=\"QY Demo\"/>\n</manifest>\n").getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath())
                .redirectErrorStream(true).start();
        String log = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroy();
                throw new IOException("aapt failed: " + log);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return Files.readAllBytes(out.toPath());
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException ignore) {
                // some fields are sent unencoded: keep them raw
            }
            map.put(pair.substring(0, eq), value);
        }
        return map;
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
