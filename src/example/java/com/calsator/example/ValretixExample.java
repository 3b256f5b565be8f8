package com.calsator.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.valretix.ValreTixAdSDK;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.ad.MGVideoAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An app using the Valretix aggregator: init, then a reward video (block vx_video_reward of the config asset). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ValretixExample {

    public static class GameActivity extends Activity implements MGVideoAd.VideoCallback {
        final List<String> got = new ArrayList<>();
        private MGVideoAdImpl video;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ValreTixAdSDK.init(this);
            video = new MGVideoAdImpl(this, "vx_video_reward", this);
            video.load();
        }

        private void log(String event) {
            System.out.println("Valretix reward video: " + event);
            got.add(event);
        }

        public void onLoaded() { log("onLoaded"); video.show(); }
        public void onLoadedFailed(int code, String msg) { log("onLoadedFailed " + code + " " + msg); }
        public void onPlay() { log("onPlay"); }
        public void onClick() { log("onClick"); }
        public void onReward(boolean isAward) { log("onReward " + isAward); }
        public void onClose() { log("onClose"); }
        public void onPlayFailed(int code, String msg) { log("onPlayFailed " + code + " " + msg); }
    }

    @Test
    public void rewardVideo() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoaded", "onPlay", "onReward true", "onClose"), game.got);
    }
}
