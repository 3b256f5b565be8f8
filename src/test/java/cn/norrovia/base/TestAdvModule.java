package cn.norrovia.base;

import android.content.Intent;
import android.view.MotionEvent;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A small ad module as a game would write one: shows when it has an ad, else hands over to the next. */
public class TestAdvModule extends ULModuleBaseAdv implements ULISplashLifeCycle {
    public static final List<String> log = new ArrayList<>();
    String name;
    boolean hasAd;

    static TestAdvModule add(String name, boolean hasAd, int priority) {
        TestAdvModule m = new TestAdvModule();
        m.name = name;
        m.hasAd = hasAd;
        m.setDisableAdvPriority(advType.typeGift, advType.typeIcon);
        HashMap<advType, Integer> map = new HashMap<>();
        for (advType t : advType.values()) map.put(t, priority);
        NorroViaManager.addAdvModule(m, map);
        return m;
    }

    private void show(advType type, JsonValue json) {
        log.add(name + ":" + type);
        if (!hasAd) {
            showNextAdv(type, json.asObject(), false);
            return;
        }
        showAdv(type, json.asObject());
        showClose(type, json.asObject());
    }

    @Override public void showSplashAdv(JsonValue json) { show(advType.typeSplash, json); }
    @Override public void showVideoAdv(JsonValue json) { show(advType.typeVideo, json); }
    @Override public void showBannerAdv(JsonValue json) { show(advType.typeBanner, json); }
    @Override public void showInterstitialAdv(JsonValue json) { show(advType.typeInterstitial, json); }
    @Override public void showUrlAdv(JsonValue json) { show(advType.typeUrl, json); }
    @Override public void showEmbeddedAdv(JsonValue json) { show(advType.typeEmbedded, json); }
    @Override public void onConstructorAdv() { }
    @Override public void initModuleAdv() { }
    @Override public void onShowSuccess(advType type) { }
    @Override public void onShowCancel(advType type) { }
    @Override public void onShowFailed(advType type) { log.add(name + ":failed " + type); }
    @Override public void onInitModule() { }
    @Override public void onDisposeModule() { }
    @Override public String onJsonAPI(String json) { return null; }
    @Override public String onJsonRpcCall(String json) { return null; }
    @Override public JsonObject onResultChannelInfo(JsonObject info) { return null; }
    @Override public void onSplashStart() { log.add("splashStart"); }
    @Override public void onSplashResume() { log.add("splashResume"); }
    @Override public void onSplashPause() { log.add("splashPause"); }
    @Override public void onSplashStop() { log.add("splashStop"); }
    @Override public void onSplashRestart() { log.add("splashRestart"); }
    @Override public void onSplashDestroy() { log.add("splashDestroy"); }
    @Override public void onSplashActivityResult(int requestCode, int resultCode, Intent data) { log.add("splashResult " + requestCode); }
    @Override public void onSplashDispatchTouchEvent(MotionEvent event) { log.add("splashTouch"); }
}
