package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.ApplyService;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.ui.dialog.DialogActivity;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.widget.ApplyAdView;
import com.calsator.libs.widget.MediaAdView;
import com.calsator.libs.widget.SplashAdView;
import com.calsator.server.QYAdServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class QYDownloadTest extends QYTestBase {

    /** Runs the service the SDK started (of that class), as the platform would. */
    private void runStartedService(Class<? extends Service> cls) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 0);
    }

    /** The installer's hand-off: the system installer opened on the apk through the SDK's FileProvider. */
    private void assertInstallerOpened() {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calsator.libs.qysFileProvider", install.getData().getAuthority());
    }

    private void packageAdded(String pkg) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    private void packageAdded() {
        packageAdded(QYAdServer.APK_PACKAGE);
    }

    @Test
    public void appCardDownloadsAndItsButtonFollowsProgress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyAdView card = new ApplyAdView(host); // made in code
        host.setContentView(card);
        card.start("dl", "key-1", () -> see("error"));
        View main = card.findViewById(R.id.layout_main);
        assertTrue(await(() -> main.getVisibility() == View.VISIBLE));
        assertEquals("QY ad dl", ((TextView) card.findViewById(R.id.tv_appName)).getText().toString());
        assertTrue(awaitHit("impTracking"));

        Button button = card.findViewById(R.id.btn_download);
        List<String> texts = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        button.performClick();
        assertTrue(!button.isEnabled());
        runStartedService(ApplyService.class);
        assertTrue(await(() -> texts.contains("安装")));
        assertEquals("正在下载", texts.get(0));
        assertTrue(texts.toString(), texts.contains("100%"));
        assertEquals("安装", texts.get(texts.size() - 1));
        assertTrue(button.isEnabled());
        assertTrue(awaitHit("clkTracking") && awaitHit("downStart") && awaitHit("downSuccess") && awaitHit("installStart"));
        assertInstallerOpened();

        packageAdded();
        assertEquals(View.GONE, main.getVisibility());
        assertTrue(awaitHit("installSuccess"));
        assertEquals("[]", seen.toString());
    }

    @Subscribe
    public void onAdvertEvent(AdvertEvent event) {
        if (event.getSecond() != 8 || !saw("8")) see(String.valueOf(event.getSecond()));
    }

    /** Opens the landing page the way a click on the ad does. */
    private WebAdActivity openLandingPage(FlashBean bean) {
        AdLauncher.dispatchAd(app, bean, new FlashReportEvent(bean.advertType), MediaService.class);
        return Robolectric.buildActivity(WebAdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The page's apk link tapped: what the WebView hands to its DownloadListener. */
    private void tapApkLink(WebAdActivity page) {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        web.getDownloadListener().onDownloadStart(server.url("/files/app.apk"), "ua", "",
                "application/vnd.android.package-archive", 0);
    }

    @Test
    public void landingPageLoadsOnceDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        FlashBean html = flashAd("html");
        ShadowWebView htmlPage = shadowOf((WebView) openLandingPage(html).findViewById(R.id.web_view));
        assertEquals(html.htmStr, htmlPage.getLastLoadDataWithBaseURL().data);
        assertNull(htmlPage.getLastLoadedUrl());

        FlashBean h5 = flashAd("h5");
        WebAdActivity page = openLandingPage(h5);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals(h5.ldp, web.getLastLoadedUrl());
        assertNull(web.getLastLoadDataWithBaseURL());

        EventBus.getDefault().register(this);
        tapApkLink(page);
        assertTrue(page.isFinishing());
        assertTrue(await(() -> saw("6")));
        assertEquals("[3, 8, 4, 6]", seen.toString());
        assertInstallerOpened();
        packageAdded("com.other.app"); // another app's install is not this one's
        assertEquals("[3, 8, 4, 6]", seen.toString());
        packageAdded();
        assertEquals("[3, 8, 4, 6, 5]", seen.toString());
        assertTrue(awaitHit("downStart") && awaitHit("downSuccess") && awaitHit("installStart")
                && awaitHit("installSuccess"));

        // offline: the user is asked first; cancel does nothing, continue goes on (the apk is already here)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        seen.clear();
        for (int button : new int[]{R.id.ad_btn1_tv, R.id.ad_btn2_tv, R.id.ad_btn2_tv}) {
            tapApkLink(openLandingPage(h5));
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
            Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
            dialog.findViewById(button).performClick();
            assertTrue(dialog.isFinishing());
            idle();
        }
        assertEquals("[6, 6]", seen.toString());
        assertInstallerOpened();
        assertInstallerOpened();
        // both pending installs end with the one package; then no package receiver is left behind
        packageAdded();
        assertEquals("[6, 6, 5, 5]", seen.toString());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)));
    }

    private boolean hitWith(String ev, String part) {
        for (String hit : server.hits()) if (hit.startsWith("ev=" + ev + "&") && hit.contains(part)) return true;
        return false;
    }

    @Test
    public void splashDownloadClickGoesThroughTheRedirectThenDownloads_onceInstalledOpensTheApp() throws Exception {
        FrameLayout container = hostScreen();
        SplashAdView splash = (SplashAdView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.qys_splash_ad, container, false);
        container.addView(splash);
        Got got = new Got();
        splash.load("splash-redirect", "key-1", got);
        assertTrue(await(() -> got.has("success")));
        // ctype 8: FlashService asks the redirect route, then downloads and installs what it names
        splash.findViewById(R.id.iv_flash).performClick();
        runStartedService(FlashService.class);
        assertTrue(await(() -> hitWith("installStart", "action=8&clickid=click-splash-redirect")));
        assertTrue(hitWith("downStart", "action=5&clickid=click-splash-redirect"));
        assertEquals(1, server.hits().stream().filter(hit -> hit.startsWith("ev=clkTracking&")).count()); // one tap, one click
        assertTrue(server.hits().indexOf("ev=redirect&id=splash-redirect") < server.hits().indexOf("ev=dl&fsname=com.qy.demo.app_1.apk"));
        assertInstallerOpened();

        // once installed, the same click opens the app instead; one that can't be opened reports no start
        PackageInfo installed = new PackageInfo();
        installed.packageName = QYAdServer.APK_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(installed);
        splash.findViewById(R.id.iv_flash).performClick();
        runStartedService(FlashService.class);
        ComponentName main = new ComponentName(QYAdServer.APK_PACKAGE, QYAdServer.APK_PACKAGE + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        splash.findViewById(R.id.iv_flash).performClick();
        runStartedService(FlashService.class);
        assertTrue(awaitHit("appStart"));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(1, server.hits().stream().filter(hit -> hit.startsWith("ev=appStart")).count());
    }

    @Test
    public void deeplinkOpensAnInstalledTargetElseReportsFailureAndFallsBack() throws Exception {
        MediaAdView feed = feedView();
        feed.start("feed-deeplink", "key-1", null);
        assertTrue(await(() -> feed.findViewById(R.id.layout_main) != null));

        feed.findViewById(R.id.layout_main).performClick();
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals(server.url("/page?id=feed-deeplink"), fallback.getStringExtra(WebAdActivity.WEB_URL));
        assertTrue(awaitHit("reportDeeplinkFailUrl"));

        ComponentName target = new ComponentName(QYAdServer.APK_PACKAGE, QYAdServer.APK_PACKAGE + ".AdActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("qydemo");
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        feed.findViewById(R.id.layout_main).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("qydemo://ad/feed-deeplink", opened.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(awaitHit("reportDeeplinkSuccessUrl"));
    }
}
