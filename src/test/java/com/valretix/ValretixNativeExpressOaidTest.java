package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Valretix native and express ads (MGNativeImpl, MGExpressAdImpl) and the OAID helper, from their starts. */
@RunWith(RobolectricTestRunner.class)
public class ValretixNativeExpressOaidTest {

    private Activity activity;
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValreTixAdSDK.init(activity);
    }

    @Test
    public void nativeThroughUniplay_loadBindShowClick() {
        new MGNativeImpl(activity, new AdSlot("vx_native_main"), rec).load();
        idle();
        assertEquals(Arrays.asList("onLoaded"), rec.events);
        assertEquals(1, rec.nativeDatas.size());
        NativeData data = rec.nativeDatas.get(0);
        assertTrue(data.getTitle().contains("up_app_1188"));
        assertNotNull(data.getIconUrl());
        assertEquals(2, data.getImageUrlList().size());
        assertEquals(data.getImageUrlList().get(0), data.getImageUrl());

        NativeAdContainer container = new NativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(data.getTitle());
        container.addView(title);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        data.bindAdToView(container, Collections.<View>singletonList(title), null, rec);
        idle();
        assertEquals(Arrays.asList("onLoaded", "onShow"), rec.events);

        title.performClick();
        idle();
        assertEquals(Arrays.asList("onLoaded", "onShow", "onClick"), rec.events);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertTrue(landing.getDataString().contains("up_app_1188"));
    }

    @Test
    public void expressThroughKuaishou_loadsReadyViews() {
        new MGExpressAdImpl(activity, new AdSlot("vx_express_main"), rec.express).load();
        idle();
        assertEquals(Arrays.asList("onLoaded"), rec.events);
        assertEquals(1, rec.expressAds.size());
        View view = (View) rec.expressAds.get(0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        assertTrue(view.isShown());
        assertTrue(((TextView) view).getText().toString().contains("ks_tpl_8812"));
    }

    @Test
    public void nativeAndExpress_emptyOrUnconfiguredBlock_fail() {
        for (String blockId : new String[]{"", "vx_unknown"}) {
            new MGNativeImpl(activity, new AdSlot(blockId), rec).load();
            new MGExpressAdImpl(activity, new AdSlot(blockId), rec.express).load();
        }
        idle();
        int config = ValretixAdsError.CONFIG_ERROR.ordinal();
        assertEquals(Arrays.asList("onLoadFailed -1", "onLoadFailed -1", "onLoadFailed " + config, "onLoadFailed " + config),
                rec.events);
    }

    @Test
    public void oaid_idsThroughOnCatch_emptyWithoutMsaAsset() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        final List<APPIDS> caught = new ArrayList<>();
        AppIdsUpdater updater = new AppIdsUpdater() {
            @Override
            public void onCatch(APPIDS ids) {
                caught.add(ids);
            }
        };
        DevicesSafeHelper.getInstance().getIds(activity, updater);
        idle();
        assertEquals(1, caught.size());
        String oaid = caught.get(0).getOAID();
        assertEquals(36, oaid.length());
        assertTrue(!caught.get(0).getVAID().isEmpty() && !caught.get(0).getAAID().isEmpty());

        // an app without the MSA config asset: "not supported", empty ids
        Context noMsaAsset = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        DevicesSafeHelper.getInstance().getIds(noMsaAsset, updater);
        idle();
        assertEquals(2, caught.size());
        assertEquals("", caught.get(1).getOAID());
        assertEquals("", caught.get(1).getVAID());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Recorder implements MGNativeAd.NativeAdLoadCallback, MGNativeAd.NativeAdInteractCallback {
        final List<String> events = new ArrayList<>();
        List<NativeData> nativeDatas;
        List<?> expressAds;
        final MGExpressAd.ExpressAdLoadCallback express = new MGExpressAd.ExpressAdLoadCallback() {
            @Override
            public void onLoaded(List<?> ads) {
                expressAds = ads;
                events.add("onLoaded");
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                Recorder.this.onLoadFailed(code, msg);
            }
        };

        @Override
        public void onLoaded(List<NativeData> datas) {
            nativeDatas = datas;
            events.add("onLoaded");
        }

        @Override
        public void onLoadFailed(int code, String msg) {
            events.add("onLoadFailed " + code);
        }

        @Override
        public void onShow() {
            events.add("onShow");
        }

        @Override
        public void onClick() {
            events.add("onClick");
        }

        @Override
        public void onShowFailed(int code, String msg) {
            events.add("onShowFailed " + code);
        }
    }
}
