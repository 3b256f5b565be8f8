package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.MyBugTest;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.open.QYRewardVideoAd;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.widget.ApplyAdView;
import com.calsator.libs.widget.MediaAdView;
import com.calsator.libs.widget.video.MyVideoView;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class QYVideoTest extends QYTestBase {

    /** The stand-in's video lasts 40 s for Robolectric's MediaPlayer (the player polls progress each 120 ms). */
    private void videoOf40s() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/files/video.mp4")),
                new ShadowMediaPlayer.MediaInfo(40000, 0));
    }

    /** What the platform does once the player's TextureView is on screen. */
    private static void surfaceReady(Activity activity) {
        TextureView texture = activity.findViewById(R.id.v_texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
    }

    /** Plays on: each quarter of the video, then the given tracker. */
    private void playQuarterUntil(String ev) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMillis(10000));
        assertTrue(ev, awaitHit(ev));
    }

    /** The reward video the server has for an id, as ConfigRequest.requestVideoAd gives it. */
    private VideoBean videoAd(String id) throws Exception {
        AtomicReference<VideoBean> bean = new AtomicReference<>();
        ConfigRequest.getInstance().requestVideoAd(id, "key-1", new RequestCallback() {
            public void onSuccess(int code, String json) { bean.set(VideoBean.parseJson(json).get(0)); }
            public void onError(int code, int error, String msg) { see("error " + error); }
        });
        assertTrue(seen.toString(), await(() -> bean.get() != null));
        return bean.get();
    }

    @Test
    public void rewardVideoPlaysReportsAndTellsTheListener() throws Exception {
        videoOf40s();
        VideoBean bean = videoAd("reward-h5");
        bean.reportVideoEndUrl[0] += "&behavior=__BEHAVIOR__"; // 1 is the start of play

        // behind the gate: what QYRewardVideoAd.showAd opens, and its subscriber
        Intent intent = new Intent(app, VideoActivity.class).putExtra("bean", bean).putExtra("user_type", 1);
        Activity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        Got got = new Got();
        QYRewardVideoAd ad = new QYRewardVideoAd(activity, "reward-h5", "key-1", got);
        EventBus.getDefault().register(ad);

        assertTrue(awaitHit("reportVideoShowUrl"));
        surfaceReady(activity);
        assertTrue(awaitHit("reportVideoStartUrl"));
        playQuarterUntil("checkPoint25");
        playQuarterUntil("checkPoint50");
        playQuarterUntil("checkPoint75");
        playQuarterUntil("reportVideoEndUrl");
        assertTrue(server.hits().stream().noneMatch(hit -> hit.startsWith("ev=reportVideoEndUrl&") && hit.contains("behavior=1")));
        assertTrue(await(() -> got.has("completion")));

        activity.findViewById(R.id.btn_download).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(bean.landingPageUrl, landing.getStringExtra(WebAdActivity.WEB_URL));
        // a finished video closes without asking
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[completion, click, close]", got.toString());
        assertTrue(awaitHit("reportVideoClickUrl") && awaitHit("reportLandingPageShowUrl")
                && awaitHit("reportVideoCloseUrl"));
        assertTrue(!EventBus.getDefault().isRegistered(ad));
    }

    @Subscribe
    public void onReward(RewardVideoCallbackEvent event) {
        see("reward " + event.getType());
    }

    @Test
    public void debugEntryAsksForTheAdItself_closeBeforeTheEndAsksFirst() throws Exception {
        EventBus.getDefault().register(this);
        MyBugTest.startVideoUi("reward-h5", "key-1");
        Activity activity = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(await(() -> "QY ad reward-h5".contentEquals(title.getText())));
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(!activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bn_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[reward 5]", seen.toString());
    }

    @Subscribe
    public void onMediaVideo(MediaVideoEvent event) {
        see(String.valueOf(event.getPosition()));
    }

    @Test
    public void feedVideoClickOpensThePlayerWhichPostsMediaVideoEvents() throws Exception {
        videoOf40s();
        MediaAdView feed = feedView();
        Got got = new Got();
        feed.start("feed-video", "key-1", got);
        assertTrue(got.toString(), await(() -> got.has("ready")));
        EventBus.getDefault().register(this);

        feed.findViewById(R.id.layout_main).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdMediaVideoActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(AdMediaVideoActivity.class, intent).setup().get();
        surfaceReady(player);
        assertTrue(await(() -> saw("80001")) && awaitHit("videoStart"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(40000));
        assertTrue(await(() -> saw("80002")) && awaitHit("videoSuccess"));
        assertEquals("[ready, click] [80001, 80002]", got + " " + seen);
        assertTrue(awaitHit("clkTracking"));
    }

    @Subscribe
    public void onAdvertEvent(AdvertEvent event) {
        see("stage " + event.getSecond());
    }

    @Test
    public void mistakesGiveTheirErrorsNotACrash() throws Exception {
        // reward video: an empty id (the debug entry asks itself), then a dead video URL
        Activity noAd = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("advert_id", "").putExtra("advert_key", "key-1")).setup().get();
        assertTrue(await(noAd::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noAd).getResultCode());
        assertEquals("no ad for id ''", ShadowToast.getTextOfLatestToast());

        VideoBean bean = videoAd("reward");
        bean.videoUrl = server.url("/files/gone.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(bean.videoUrl), new IOException("404"));
        Activity dead = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("bean", bean)).setup().get();
        surfaceReady(dead);
        assertTrue(awaitHit("reportVideoLoadErrorUrl"));
        assertEquals("地址加载错误:404", ((TextView) dead.findViewById(R.id.tv_time)).getText().toString());
        dead.findViewById(R.id.iv_close).performClick();
        assertTrue(dead.isFinishing());
        // a player made in code: the dead URL hides its progress again
        MyVideoView player = new MyVideoView(app);
        player.load(bean.videoUrl, null);
        View progress = player.findViewById(R.id.v_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        ((TextureView) player.findViewById(R.id.v_texture)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertTrue(await(() -> progress.getVisibility() == View.GONE));

        // app card: an empty id
        new ApplyAdView(app, Robolectric.buildAttributeSet().build()).start("", "key-1", () -> see("card error"));
        assertTrue(seen.toString(), await(() -> saw("card error")));

        // click redirect: the route has no ad for the id, so the service stops without downloading
        FlashBean redirect = FlashBean.parseJson("[{\"ctype\":8,\"downUrl\":\"" + server.url("/redirect?id=") + "\"}]").get(0);
        FlashService.start(redirect, new FlashReportEvent(1));
        Intent started = shadowOf(app).getNextStartedService();
        Service service = Robolectric.buildService(FlashService.class, started).create().startCommand(0, 0).get();
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        assertTrue(server.hit("redirect") && !server.hit("dl"));

        // a dead apk URL: the download starts, fails, and installs nothing
        EventBus.getDefault().register(this);
        AdvertModel model = redirect.getAiScanAdModel(null);
        model.url = server.url("/files/gone.apk");
        DownloadManager.getInstance().downloadAdvert(model);
        assertTrue(await(() -> saw("stage 3")));
        Thread.sleep(300);
        idle();
        assertTrue(seen.toString(), seen.get(seen.size() - 1).equals("stage 3"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
