package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULApplication;
import cn.norrovia.events.ULEventDispatcher;

import com.calsator.libs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The privacy dialog that NorroViaManager's module list (ul_config.json "ul_modules") opens on the game activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ULApplication.class)
public class ULPrivacyPolicyTest {
    private int consents;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ULEventDispatcher.class, "instance", null);
        NorroViaManager.onDestroy();
        ULEventDispatcher.getInstance().addEventListener("eventPrivacyPolicyConsent", -1, e -> consents++);
    }

    private Activity startGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.onCreate(game, msg -> { });
        return game;
    }

    @Test
    public void dialogOnFirstStartRefuseShowsShelterAgreeSavesConsentNextStartSkipsIt() {
        Activity game = startGame();
        View agree = game.findViewById(R.id.ul_privacy_policy_agree_text);
        View dialog = (View) agree.getParent().getParent();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        WebView web = game.findViewById(R.id.ul_privacy_policy_webview);
        // the default policy address goes to the WebView, which under Robolectric only records it (no fetch)
        assertEquals("http://privacy.example/notice/policy/", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, consents);

        game.findViewById(R.id.ul_privacy_policy_refuse_text).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        ViewGroup content = game.findViewById(android.R.id.content);
        View shelter = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, shelter.getVisibility());

        shelter.performClick();
        assertEquals(View.INVISIBLE, shelter.getVisibility());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        agree.performClick();
        assertNull(game.findViewById(R.id.ul_privacy_policy_agree_text));
        assertNull(shelter.getParent());
        assertEquals(1, consents);
        assertTrue(game.getSharedPreferences("ul_privacy_policy_sp", Context.MODE_PRIVATE)
                .getBoolean("isAgreePrivacyPolicy", false));

        NorroViaManager.onDestroy();
        Activity next = startGame();
        assertNull(next.findViewById(R.id.ul_privacy_policy_agree_text));
        assertEquals(2, consents);
    }

    @Test
    public void cutoutSizeSetsDialogMargins() {
        Activity game = startGame();
        View dialog = (View) game.findViewById(R.id.ul_privacy_policy_agree_text).getParent().getParent();
        ULEventDispatcher.getInstance().dispatchEventWith("eventGetCutoutSize", new int[]{40, 10, 20, 5});
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialog.getLayoutParams();
        assertEquals(40, lp.topMargin);
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.bottomMargin);
        assertEquals(5, lp.rightMargin);
    }
}
