package com.elvatix.adunion.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.AppInfo;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.support.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AdUnionInitTest {

    private final List<String> results = new ArrayList<>();

    private void init(String appId) {
        init(RuntimeEnvironment.getApplication(), appId);
    }

    private void init(Context context, String appId) {
        AdUnionSDK.init(context,
                new AdUnionParams.Builder(appId).setDebug(false).build(), new OnAuInitListener() {
                    @Override
                    public void onSucceed() {
                        results.add("ok");
                    }

                    @Override
                    public void onFailed(String msg) {
                        results.add("failed: " + msg);
                    }
                });
    }

    @Test
    public void initLoadsPositionsAndPlatformDataFromTheAsset() {
        init("4399app");

        assertEquals("[ok]", results.toString());
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppInfo.getContext());
        assertSame(app, ContextHolder.getContext());
        assertEquals("4399app", AppInfo.getAppKey());

        AdPositionMeta splash = AdConfigLoader.getAdPositionMeta("splash", "1001");
        assertEquals("1001", splash.auPositionId);
        assertEquals(2, splash.adPositions.size());
        AdPosition tt = splash.adPositions.get(1);
        assertEquals("toutiao|tt_splash_1|1001", tt.platformName + "|" + tt.positionId + "|" + tt.auPositionId);
        assertEquals("tt_video_1", AdConfigLoader.getAdPositionMeta("video", "2001").adPositions.get(0).positionId);
        assertNull(AdConfigLoader.getAdPositionMeta("video", "1001"));
        assertTrue(AdConfigLoader.getPlatformData("gdt").toString().contains("channelAppId=gdt_app_1"));
    }

    @Test
    public void initFailsOnEmptyAppIdOrUnreadableConfig() {
        init("");
        // an app whose assets hold no AdUnion config
        init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }, "4399app");

        assertEquals(2, results.size());
        assertEquals("failed: appId is empty", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("failed: config can't be read"));
    }
}
