package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULM4399Adv;

import com.calsator.libs.R;
import com.elvatix.adunion.core.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The UL starts: the app's Application (ULApplication) and the patch entrance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ULApplication.class)
public class ULStartTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ULEventDispatcher.class, "instance", null);
        NorroViaManager.onDestroy();
    }

    @Test
    public void appStartRunsThe4399ModuleInit() {
        // ULApplication, this test's Application, created ul_config.json's ApplicationULM4399Adv and ran its onFakeCreate
        assertSame(RuntimeEnvironment.getApplication(), AppInfo.getContext());
        assertEquals("ul4399demo", AppInfo.getAppKey());
        assertTrue(ApplicationULM4399Adv.isInitSuccess);
    }

    @Test
    public void patchEntranceForwardsGameLifecycleToNorroViaManager() {
        ULPatchEntrance.NorroViaEntrance(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ULEventDispatcher events = ULEventDispatcher.getInstance();

        events.dispatchEventWith("eventPatchOnCreate", game);
        assertSame(game, NorroViaManager.getGameActivity());
        // the config's module list (ULPrivacyPolicy) was created on the game activity
        assertNotNull(game.findViewById(R.id.ul_privacy_policy_agree_text));

        for (String e : new String[]{"Start", "Resume", "Pause", "Stop", "Restart", "DispatchKeyEvent"}) {
            assertEquals(true, events.dispatchEventWith("eventPatchOn" + e, null));
        }
        events.dispatchEventWith("eventPatchOnDestroy", null);
        assertNull(NorroViaManager.getGameActivity());
    }
}
