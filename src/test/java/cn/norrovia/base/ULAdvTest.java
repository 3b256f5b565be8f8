package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game asks NorroViaManager for ads with /c/openAdv and gets /c/openAdvResult back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ULApplication.class)
public class ULAdvTest {
    private final List<JsonObject> results = new ArrayList<>();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ULEventDispatcher.class, "instance", null);
        ReflectionHelpers.setStaticField(ULCallBackManager.class, "instance", null);
        NorroViaManager.onDestroy();
        TestAdvModule.log.clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.onCreate(game, msg -> results.add(JsonObject.readFrom(msg)));
    }

    private JsonObject openAdv(String advId, int serial) {
        JsonObject data = new JsonObject().add("advId", advId).add("userData", "u" + serial).add("requestSerialNum", serial);
        NorroViaManager.callNorroVia(new JsonObject().add("cmd", "/c/openAdv").add("data", data).toString());
        return data;
    }

    private JsonObject lastResult() {
        JsonObject msg = results.get(results.size() - 1);
        assertEquals("/c/openAdvResult", msg.get("cmd").asString());
        return msg.get("data").asObject();
    }

    @Test
    public void moduleShowsAdAndGameGetsResultWithAdvIdAndSerial() {
        TestAdvModule.add("A", true, 5);
        JsonObject data = openAdv("1001", 7);

        assertEquals(Arrays.asList("A:typeVideo"), TestAdvModule.log);
        JsonObject result = lastResult();
        assertEquals(1, result.get("code").asInt());
        assertEquals("1001", result.get("advId").asString());
        assertEquals(7, result.get("requestSerialNum").asInt());
        assertEquals("u7", result.get("userData").asString());
        assertEquals(1, results.size());
        assertFalse(ULRequestManager.getRequestTaskState("/c/openAdv", data));

        // interstitial (the code's "Intersititial" events) answers on close after show
        openAdv("2001", 8);
        assertEquals("A:typeInterstitial", TestAdvModule.log.get(1));
        assertEquals(1, lastResult().get("code").asInt());
        assertEquals("2001", lastResult().get("advId").asString());
    }

    @Test
    public void firstModuleCannotShowSoNextPriorityDoes() {
        TestAdvModule.add("low", true, 1);
        TestAdvModule.add("high", false, 9);
        openAdv("1002", 3);

        assertEquals(Arrays.asList("high:typeVideo", "low:typeVideo"), TestAdvModule.log);
        assertEquals(1, lastResult().get("code").asInt());
        assertEquals(1, results.size());
    }

    @Test
    public void noModuleCanShowSoGameGetsFailure() {
        List<Object> toasts = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowToastWhenAdvFailed", -1, e -> toasts.add(e.data));
        TestAdvModule.add("A", false, 2);
        TestAdvModule.add("B", false, 1);
        openAdv("1001", 4);

        assertEquals(Arrays.asList("A:typeVideo", "B:typeVideo", "B:failed typeVideo"), TestAdvModule.log);
        assertEquals(0, lastResult().get("code").asInt());
        assertEquals(4, lastResult().get("requestSerialNum").asInt());
        assertEquals(Arrays.asList("广告未准备好，请稍后重试"), toasts);

        // an ad id of no configured type: nobody listens, the game still gets the failure
        openAdv("404", 5);
        assertEquals(0, lastResult().get("code").asInt());
        assertEquals("404", lastResult().get("advId").asString());
    }

    @Test
    public void videoTimeoutsAndFailureAnswerTheGameOnce() {
        JsonObject data = new JsonObject().add("advId", "1001").add("requestSerialNum", 6);
        ULCallBackManager.getInstance().callBackEntry("M", "video", ULCallBackManager.CallBackType.timeout, data);
        ULCallBackManager.getInstance().callBackEntry("M", "video", ULCallBackManager.CallBackType.failed, data);
        ULCallBackManager.getInstance().callBackEntry("M", "video", ULCallBackManager.CallBackType.timeout, data);

        assertEquals(1, results.size());
        assertEquals(0, lastResult().get("code").asInt());
    }

    @Test
    public void splashLifecycleReachesModuleAndFailedSplashClosesIt() {
        TestAdvModule.add("S", false, 1);
        ActivityController<ULSplashActivity> splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        splash.get().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        ReflectionHelpers.callInstanceMethod(splash.get(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 5),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        splash.pause().stop().restart();
        assertEquals(Arrays.asList("splashStart", "splashResume", "splashTouch", "splashResult 5", "splashPause",
                "splashStop", "splashRestart", "splashStart"), TestAdvModule.log);

        TestAdvModule.log.clear();
        openAdv("3001", 9);
        assertEquals(Arrays.asList("S:typeSplash", "S:failed typeSplash"), TestAdvModule.log);
        assertTrue(splash.get().isFinishing());
        assertEquals(0, lastResult().get("code").asInt());
        splash.stop().destroy();
        assertTrue(TestAdvModule.log.contains("splashDestroy"));
    }
}
