package com.calsator.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.module.application.ApplicationULM4399Adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A game on the UL framework: ULApplication starts the 4399 module, the game activity asks for a video ad. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ULApplication.class)
public class UlExample {
    static final List<JsonObject> answers = new ArrayList<>();

    /** The game's activity: hands NorroViaManager itself, its listener and its ad module, then asks for ad 1001. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            NorroViaManager.onCreate(this, msg -> {
                System.out.println("UL game got: " + msg);
                answers.add(JsonObject.readFrom(msg));
            });
            DemoAdModule module = new DemoAdModule();
            module.setDisableAdvPriority(ULModuleBaseAdv.advType.typeGift, ULModuleBaseAdv.advType.typeIcon);
            HashMap<ULModuleBaseAdv.advType, Integer> priorities = new HashMap<>();
            priorities.put(ULModuleBaseAdv.advType.typeVideo, 1);
            NorroViaManager.addAdvModule(module, priorities);
            NorroViaManager.callNorroVia("{\"cmd\":\"/c/openAdv\",\"data\":{\"advId\":\"1001\",\"userData\":\"coins\",\"requestSerialNum\":1}}");
        }
    }

    /** An ad module of the game: plays its video ad and reports shown, then closed. */
    public static class DemoAdModule extends ULModuleBaseAdv {
        @Override public void showVideoAdv(JsonValue json) {
            System.out.println("DemoAdModule shows video for " + json);
            showAdv(advType.typeVideo, json.asObject());
            showClose(advType.typeVideo, json.asObject());
        }
        @Override public void showSplashAdv(JsonValue json) { }
        @Override public void showBannerAdv(JsonValue json) { }
        @Override public void showInterstitialAdv(JsonValue json) { }
        @Override public void showUrlAdv(JsonValue json) { }
        @Override public void showEmbeddedAdv(JsonValue json) { }
        @Override public void onConstructorAdv() { }
        @Override public void initModuleAdv() { }
        @Override public void onShowSuccess(advType type) { }
        @Override public void onShowCancel(advType type) { }
        @Override public void onShowFailed(advType type) { }
        @Override public void onInitModule() { }
        @Override public void onDisposeModule() { }
        @Override public String onJsonAPI(String json) { return null; }
        @Override public String onJsonRpcCall(String json) { return null; }
        @Override public JsonObject onResultChannelInfo(JsonObject info) { return null; }
    }

    @Test
    public void gameStartAndVideoAd() {
        System.out.println("UL app start: 4399 AdUnion init success = " + ApplicationULM4399Adv.isInitSuccess);
        assertTrue(ApplicationULM4399Adv.isInitSuccess);
        Robolectric.buildActivity(GameActivity.class).setup();
        JsonObject result = answers.get(answers.size() - 1);
        assertEquals("/c/openAdvResult", result.get("cmd").asString());
        JsonObject data = result.get("data").asObject();
        assertEquals(1, data.get("code").asInt());
        assertEquals("1001", data.get("advId").asString());
        assertEquals(1, data.get("requestSerialNum").asInt());
    }
}
