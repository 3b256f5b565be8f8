package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.open.QYMediaAdOwn;
import com.calsator.libs.service.BannerService;
import com.calsator.libs.ui.helper.BannerAdvertHelper;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.widget.BannerAdView;
import com.calsator.libs.widget.MediaAdView;
import com.calsator.libs.widget.SplashAdView;
import com.calsator.server.QYAdServer;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;

/** The flash-type ads from behind the licence gate (what each QY*Ad calls after its check), and the ungated ones. */
public class QYFlashAdsTest extends QYTestBase {

    private final Got got = new Got();

    private View inflate(int layout, FrameLayout container) {
        View view = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
        container.addView(view);
        return view;
    }

    @Test
    public void splashShowsImageCountsDownThenCloses_clickOpensLandingPage() throws Exception {
        SplashAdView splash = (SplashAdView) inflate(R.layout.qys_splash_ad, hostScreen());
        splash.load("splash", "key-1", got);
        ImageView image = splash.findViewById(R.id.iv_flash);
        assertTrue(await(() -> image.getDrawable() != null));
        assertTrue(got.has("success"));
        assertTrue(awaitHit("impTracking"));
        assertTrue(((TextView) splash.findViewById(R.id.tv_time)).getText().toString().startsWith("跳过"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // showDuration is 3 s
        assertEquals("[success, close]", got.toString());

        image.performClick();
        assertEquals("[success, close, click]", got.toString());
        assertEquals(server.url("/page?id=splash"), nextWebUrl());
        assertTrue(awaitHit("clkTracking"));
    }

    @Test
    public void bannerShowsRequestedAd_clickRedirectsToBannerService_closeReported() throws Exception {
        BannerAdView banner = (BannerAdView) inflate(R.layout.qys_banner_ad, hostScreen());
        FlashBean bean = flashAd("banner-redirect"); // asked for at 600x300
        bean.downUrl += "&at={RELATIVE_COORD}";
        banner.showAd(bean, false, got);
        assertTrue(await(() -> got.has("ready")));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner.findViewById(R.id.iv_banner)).getDrawable());
        assertTrue(awaitHit("impTracking"));

        // ctype 8: the click asks the redirect route for the download link, then hands the ad to BannerService;
        // a tap at the middle of the banner as shown is at 500/1000 of it, whatever size was asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the banner notes its size 50 ms after
        assertTrue(bean.view_width + "x" + bean.view_height, bean.view_width > 0 && bean.view_width != 600);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap on the banner's image
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bean.view_width / 2f, bean.view_height / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(await(() -> shadowOf(app).peekNextStartedService() != null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BannerService.class.getName(), service.getComponent().getClassName());
        FlashBean clicked = (FlashBean) service.getSerializableExtra("bean");
        assertEquals(server.url("/dl?fsname=" + QYAdServer.APK_PACKAGE + "_1.apk"), clicked.downUrl);
        assertTrue(server.hit("clkTracking") && server.hit("redirect"));
        assertTrue(server.hits().toString(), server.hits().contains("ev=redirect&id=banner-redirect&at="
                + URLEncoder.encode("{\"down_x\":\"500\",\"down_y\":\"500\",\"up_x\":\"500\",\"up_y\":\"500\"}", "utf-8")));

        banner.findViewById(R.id.iv_close).performClick();
        assertEquals("[ready, click, close]", got.toString());
    }

    @Test
    public void bannerHelperHandsImageUrlToHost_clickOpensLandingPage() throws Exception {
        BannerAdvertHelper helper = new BannerAdvertHelper();
        helper.load("banner", "key-1", new ImageView(app), got);
        assertTrue(await(() -> !got.list.isEmpty()));
        assertEquals("[success " + server.url("/img/banner_0.png?w=600&h=300") + "]", got.toString());
        assertTrue(awaitHit("impTracking"));
        helper.clickAdvert();
        assertEquals(server.url("/page?id=banner"), nextWebUrl());
    }

    @Test
    public void feedShowsLayoutOfCreativeType_clickOpensLandingPage() throws Exception {
        MediaAdView feed = (MediaAdView) inflate(R.layout.qys_media_ad, hostScreen());
        feed.start("feed-three", "key-1", got);
        assertTrue(await(() -> got.has("ready")));
        assertNotNull(feed.findViewById(R.id.iv_pic3)); // creativeType 5: the three-image layout
        assertEquals("QY ad feed-three", ((TextView) feed.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(awaitHit("impTracking"));
        feed.findViewById(R.id.layout_main).performClick();
        assertEquals("[ready, click]", got.toString());
        assertEquals(server.url("/page?id=feed-three"), nextWebUrl());
    }

    @Test
    public void hostRenderedFeedLoadsImagesWithGlide_hostClickIsHandled() throws Exception {
        FrameLayout container = hostScreen();
        QYMediaAdOwn ad = new QYMediaAdOwn(container.getContext(), container, "feed", "key-1", got);
        ad.loadAd();
        assertTrue(await(() -> got.has("success")));
        ad.showAd();
        assertTrue(await(() -> got.list.size() == 3));
        assertEquals("[success, ready, viewLoaded 1 1 failed 0]", got.toString());
        assertSame(ad.getMediaAdViewOwn(), container.getChildAt(0));
        // the height estimate: the big image's 300 px (its own Glide load) plus 55 dp for the text
        assertTrue(await(() -> ad.getAdHeight() == ScreenUtils.dpToPx(55) + 300));

        ad.getMediaAdViewOwn().bnBusiness(10, 20, 11, 21);
        assertTrue(got.has("click"));
        assertEquals(server.url("/page?id=feed"), nextWebUrl());
        assertTrue(awaitHit("clkTracking"));
    }

    @Test
    public void hostRenderedThreeImageFeedShowsAgainFromItsAd() throws Exception {
        FrameLayout container = hostScreen();
        QYMediaAdOwn ad = new QYMediaAdOwn(container.getContext(), container, "feed-three", "key-1", got);
        ad.loadAd();
        assertTrue(await(() -> got.has("success")));
        ad.showAd();
        assertTrue(await(() -> got.list.size() == 3));
        ad.showAd();
        assertTrue(got.toString(), await(() -> got.list.size() == 5));
        assertEquals("[success, ready, viewLoaded 5 3 failed 0, ready, viewLoaded 5 3 failed 0]", got.toString());
    }

    @Test
    public void emptyOrUnknownIdsGiveErrorCodes() throws Exception {
        FrameLayout container = hostScreen();
        Got splash = new Got(), feed = new Got(), own = new Got(), helper = new Got(), banner = new Got();
        ((SplashAdView) inflate(R.layout.qys_splash_ad, container)).load("", "key-1", splash);
        ((MediaAdView) inflate(R.layout.qys_media_ad, container)).start("nothing", "key-1", feed);
        new QYMediaAdOwn(container.getContext(), container, "", "key-1", own).loadAd();
        new BannerAdvertHelper().load("nothing", "key-1", null, helper);
        ((BannerAdView) inflate(R.layout.qys_banner_ad, container)).showAd(null, true, banner);
        // a banner made in code whose image is gone
        BannerAdView made = new BannerAdView(container.getContext());
        container.addView(made);
        FlashBean gone = flashAd("banner");
        gone.imgUrl = server.url("/img/gone");
        made.showAd(gone, true, banner);
        assertTrue(await(() -> splash.list.size() + feed.list.size() + own.list.size() + helper.list.size()
                + banner.list.size() == 6));
        assertEquals("[error 10009] [error 10009] [error 10009] [fail] [error 10010, error 10012]",
                splash + " " + feed + " " + own + " " + helper + " " + banner);
    }
}
