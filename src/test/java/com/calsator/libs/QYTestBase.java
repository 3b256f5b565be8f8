package com.calsator.libs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;

import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.widget.MediaAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** QYServerTest's server with QYSdk.init run against it, and what the download and video tests wait with. */
public abstract class QYTestBase extends QYServerTest {
    /** What subscribers and listeners saw, in order. */
    protected final List<String> seen = new ArrayList<>();

    @Before
    public void initSdk() throws Exception {
        // ApkInstaller keeps the first Application it is given and FileProvider the first app's folders (one
        // per process); each test has a new app with new folders
        Field instance = ApkInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        QYSdk.init(app, "app-1");
    }

    @After
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    protected void see(String what) {
        synchronized (seen) {
            seen.add(what);
        }
    }

    protected boolean saw(String what) {
        synchronized (seen) {
            return seen.contains(what);
        }
    }

    /** A feed view (as the app's layout inflates it) shown in an Activity. */
    protected static MediaAdView feedView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAdView feed = (MediaAdView) LayoutInflater.from(host).inflate(R.layout.qys_media_ad, null);
        host.setContentView(feed);
        return feed;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock left as it is, until the condition holds (at most about 20 s); returns the condition. */
    protected static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return condition.call();
    }

    protected boolean awaitHit(String ev) throws Exception {
        return await(() -> server.hit(ev));
    }
}
