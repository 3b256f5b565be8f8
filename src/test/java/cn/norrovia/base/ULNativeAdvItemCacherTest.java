package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The native ad cache: items come from the provider per chosen param, are handed out, reused, refilled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ULApplication.class)
public class ULNativeAdvItemCacherTest {
    private final List<String> loads = new ArrayList<>();
    private final List<Object> got = new ArrayList<>();
    private ULINativeAdvItemCallback itemCallback;
    private String itemParam;

    private final ULNativeAdvItemCacher.CacheCallback cacheCallback = new ULNativeAdvItemCacher.CacheCallback() {
        @Override public void onGetAdItem(JsonObject info, Object response) { got.add(response); }
        @Override public void onGetAdItemFailed(JsonObject info, Object response, Object errorMsg) { got.add("failed: " + errorMsg); }
    };

    private ULNativeAdvItemCacher newCacher() {
        JsonObject advInfo = new JsonObject().add("n1", new JsonObject()).add("n2", new JsonObject());
        JsonObject params = new JsonObject().add("n1", "posA|posB");
        JsonObject probs = new JsonObject().add("n1", "0|100");
        return new ULNativeAdvItemCacher(advInfo, params, probs, (activity, param, callback) -> {
            itemParam = param;
            itemCallback = callback;
            return info -> loads.add(param);
        });
    }

    private void loaded(Object response) {
        itemCallback.onGetItemSuccessed(new JsonObject(), response, itemParam);
    }

    @Test
    public void handsOutReusesAndRefills() {
        ULNativeAdvItemCacher cacher = newCacher();
        cacher.setActivity(Robolectric.buildActivity(Activity.class).get());
        JsonObject info = new JsonObject().add("advId", "n1");

        cacher.getAdvItem("n1", info, cacheCallback);
        assertEquals(1, loads.size());
        assertEquals("posB", loads.get(0));
        assertEquals(0, got.size());
        ULNativeAdvResponseDataItem first = new ULNativeAdvResponseDataItem("ad-1");
        loaded(first);
        assertEquals(1, got.size());
        assertSame(first, got.get(0));

        // still in use and fresh: reused without a new load
        cacher.getAdvItem("n1", info, cacheCallback);
        assertSame(first, got.get(1));
        assertEquals(1, loads.size());

        // the game takes it: the next request loads a new one through the same item
        assertSame(first, cacher.pollUsingItem("n1"));
        cacher.getAdvItem("n1", info, cacheCallback);
        assertEquals(2, loads.size());
        ULNativeAdvResponseDataItem second = new ULNativeAdvResponseDataItem("ad-2");
        loaded(second);
        assertSame(second, got.get(2));

        // a failed load answers the waiting callback
        cacher.pollUsingItem("n1");
        cacher.getAdvItem("n1", info, cacheCallback);
        itemCallback.onGetItemFailed(info, null, itemParam, "no fill");
        assertEquals("failed: no fill", got.get(3));
    }

    @Test
    public void requestsWithoutParamsOrActivityFail() {
        ULNativeAdvItemCacher cacher = newCacher();
        cacher.getAdvItem("n2", new JsonObject(), cacheCallback);
        assertEquals("failed: param is null", got.get(0));
        cacher.getAdvItem("n1", new JsonObject(), cacheCallback);
        assertEquals("failed: showActivity is null", got.get(1));
        assertEquals(0, loads.size());
        assertNull(cacher.pollUsingItem("n2"));
    }

    @Test
    public void activitySetAfterAFailedRequestLoadsTheNextOne() {
        ULNativeAdvItemCacher cacher = newCacher();
        cacher.getAdvItem("n1", new JsonObject(), cacheCallback);
        cacher.setActivity(Robolectric.buildActivity(Activity.class).get());
        cacher.getAdvItem("n1", new JsonObject(), cacheCallback);
        assertEquals(1, loads.size());
        ULNativeAdvResponseDataItem item = new ULNativeAdvResponseDataItem("ad-1");
        loaded(item);
        assertSame(item, got.get(1));
    }
}
