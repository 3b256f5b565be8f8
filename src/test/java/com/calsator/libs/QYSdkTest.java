package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.open.QYBannerAd;
import com.calsator.libs.open.QYDialogAd;
import com.calsator.libs.open.QYMediaAd;
import com.calsator.libs.open.QYRewardVideoAd;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.request.params.FlashParamsBean;
import com.calsator.libs.sdks.SdkConfigStore;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.util.AdPreferences;
import com.calsator.libs.util.LocationHelper;
import com.calsator.libs.util.ScreenUtils;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.shadows.ShadowWifiInfo;

public class QYSdkTest extends QYTestBase {

    @Test
    public void initStoresIpAndTheRefusedSdkConfigKeepsTheGateClosed() throws Exception {
        QYSdk.init(app, "app-1");
        AdPreferences.getInstance().putString("s_ip_global", ""); // the answers come on the main looper, later
        assertEquals(app, QYSdk.getAppContext());
        assertTrue(ScreenUtils.getWidthPx() > 0 && ScreenUtils.getDensity() > 0);
        assertTrue(await(() -> "127.0.0.1".equals(AdPreferences.getInstance().getString("s_ip_global"))));
        // the licence server refused: nothing is stored, so each gated ad answers 10014
        assertNull(SdkConfigStore.getInstance().getConfig());
        FrameLayout container = hostScreen();
        Activity activity = (Activity) container.getContext();
        Got got = new Got();
        new QYSplashAd(activity, container, "splash", "key-1", got);
        new QYBannerAd(activity, "banner", "key-1", got).loadAd();
        new QYDialogAd(activity, "dialog", "key-1", got).loadAd();
        new QYMediaAd(activity, "feed", "key-1", got).loadAd();
        new QYRewardVideoAd(activity, "reward", "key-1", got).loadAd();
        assertEquals("[error 10014, error 10014, error 10014, error 10014, error 10014]", got.toString());
    }

    @Test
    public void adRequestSendsDeviceTextEncodedAndAsksNoLocationWithoutPermission() throws Exception {
        ShadowBuild.setModel("Pixel 7 Pro");
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Pixel 7 Pro) Mobile");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Cafe & Bar\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Field helper = LocationHelper.class.getDeclaredField("instance"); // it keeps the first test's Application
        helper.setAccessible(true);
        helper.set(null, null);

        String query = FlashParamsBean.create(app, "feed", "key-1", 0, 0).toQueryString();
        Map<String, String> form = new HashMap<>();
        for (String pair : query.split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        assertTrue(query, !query.contains(" "));
        assertEquals("Pixel 7 Pro", form.get("model"));
        assertTrue(form.get("wifi"), form.get("wifi").endsWith(",Cafe & Bar"));
        assertTrue(form.containsKey("oaid"));
        // no location permission: no updates are asked for (a device would throw)
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void interstitialClickAndCloseReachTheDialogListener() throws Exception {
        Activity host = (Activity) hostScreen().getContext();
        Got got = new Got();
        QYDialogAd ad = new QYDialogAd(host, "dialog", "key-1", got);
        // what QYDialogAd.loadAd and showAd do after the licence check: request, register, open the page with the bean
        FlashBean bean = flashAd("dialog");
        EventBus.getDefault().register(ad);
        try {
            Activity page = Robolectric.buildActivity(DialogAdvertActivity.class,
                    new Intent(host, DialogAdvertActivity.class).putExtra("bean", bean)).setup().get();
            assertTrue(awaitHit("impTracking"));
            page.findViewById(R.id.iv_banner).performClick();
            assertEquals(server.url("/page?id=dialog"), nextWebUrl());
            page.findViewById(R.id.iv_close).performClick();
            assertTrue(page.isFinishing());
            assertEquals("[click, close]", got.toString());
            assertTrue(!EventBus.getDefault().isRegistered(ad)); // unregistered itself on close
        } finally {
            if (EventBus.getDefault().isRegistered(ad)) EventBus.getDefault().unregister(ad);
        }
    }
}
