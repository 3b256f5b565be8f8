package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.MyBugTest;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.open.QYBannerAd;
import com.calsator.libs.open.QYDialogAd;
import com.calsator.libs.open.QYMediaAd;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback2;
import com.calsator.libs.sdks.SdkConfigStore;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.AdPreferences;
import com.calsator.libs.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QYSdkTest extends QYServerTest {

    private final List<Integer> events = new ArrayList<>();

    @Test
    public void initStoresIpAndTheRefusedSdkConfigKeepsTheGateClosed() throws Exception {
        QYSdk.init(app, "app-1");
        AdPreferences.getInstance().putString2("s_ip_global", ""); // the answers come on the main looper, later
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
        assertEquals("[error 10014, error 10014, error 10014, error 10014]", got.toString());
    }

    @Test
    public void clickDispatchFollowsCtype() {
        QYSdk.init(app, "app-1");
        List<FlashBean> beans = FlashBean.parseJson("[{\"ctype\":3,\"htmStr\":\"<p>ad</p>\",\"ldp\":\"http://127.0.0.1/l\"},"
                + "{\"ctype\":2,\"ldp\":\"http://127.0.0.1/landing\"},{\"ctype\":5,\"downUrl\":\"http://127.0.0.1/a.apk\"}]");
        FlashReportEvent event = new FlashReportEvent(5);

        AdLauncher.dispatchAd(app, beans.get(0), event, MediaService.class);
        Intent html = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("<p>ad</p>", html.getStringExtra("webUrl"));
        assertEquals(1, html.getIntExtra("type", 0));

        AdLauncher.dispatchAd(app, beans.get(1), event, MediaService.class);
        assertEquals("http://127.0.0.1/landing", shadowOf(app).getNextStartedActivity().getStringExtra("webUrl"));

        AdLauncher.dispatchAd(app, beans.get(2), event, MediaService.class);
        assertEquals(MediaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Subscribe
    public void onRewardEvent(RewardVideoCallbackEvent event) {
        events.add(event.getType());
    }

    @Test
    public void rewardVideoClickOpensLandingPageAndCloseAsksFirst() throws Exception {
        QYSdk.init(app, "app-1");
        EventBus.getDefault().register(this);
        try {
            // the debug entry asks for the ad itself
            MyBugTest.startVideoUi("reward-h5", "key-1");
            Activity activity = Robolectric.buildActivity(VideoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TextView title = activity.findViewById(R.id.tv_title);
            assertTrue(await(() -> "QY ad reward-h5".contentEquals(title.getText())));
            activity.findViewById(R.id.layout_bottom).performClick();
            assertEquals(server.url("/page?id=reward-h5"), nextWebUrl());
            activity.findViewById(R.id.iv_close).performClick();
            assertTrue(!activity.isFinishing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.bn_right).performClick();
            assertTrue(activity.isFinishing());
            assertEquals("[4, 5]", events.toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void interstitialClickAndCloseReachTheDialogListener() throws Exception {
        QYSdk.init(app, "app-1");
        Activity host = (Activity) hostScreen().getContext();
        Got got = new Got();
        QYDialogAd ad = new QYDialogAd(host, "dialog", "key-1", got);
        // what QYDialogAd.loadAd and showAd do after the licence check: request, register, open the page with the bean
        FlashBean[] bean = new FlashBean[1];
        ConfigRequest.getInstance().requestFlashAdForSlot("dialog", "key-1", 0, 0, new RequestCallback2() {
            public void onSuccess(int code, String data) { bean[0] = FlashBean.parseJson(data).get(0); }
            public void onError(int code, int error, String msg) { got.add("error " + error); }
        });
        assertTrue(await(() -> bean[0] != null));
        EventBus.getDefault().register(ad);
        try {
            Activity page = Robolectric.buildActivity(DialogAdvertActivity.class,
                    new Intent(host, DialogAdvertActivity.class).putExtra("bean", bean[0])).setup().get();
            assertTrue(server.awaitHit("impTracking", 5000));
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
