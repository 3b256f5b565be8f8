/*
 * Shows a privacy policy overlay at module start until the user agrees, and remembers consent in
 * SharedPreferences. When the config switch is "1" (the default) and no consent is stored, it adds
 * a full-screen layout with a WebView of the policy URL plus refuse and agree labels. Refusing
 * hides the dialog behind a transparent full-screen blocker whose tap brings the dialog back, so
 * the user can only proceed by agreeing. Agreeing saves consent, removes both views and dispatches
 * eventPrivacyPolicyConsent. That event is also dispatched at start when consent already exists.
 * View work is posted to the UI thread, and the views are created lazily and kept in fields.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * Privacy policy consent dialog module
 */
public class ULPrivacyPolicy extends ULModuleBase {

    private static final String TAG = "ULPrivacyPolicy";
    /**
     * Name of the SharedPreferences file that holds the isAgreePrivacyPolicy flag.
     */
    private static final String UL_PRIVACY_POLICY_SP_NAME = "ul_privacy_policy_sp";

    /**
     * UL game activity
     */
    private Activity mActivity;
    /**
     * Privacy policy Url address
     */
    private String privacyPolicyUrl;
    /**
     * Privacy pop-up layout parameters
     */
    private FrameLayout.LayoutParams parentParams;
    /**
     * Privacy pop-up completely displays the layout
     */
    private FrameLayout privacyPolicyParentLayout;
    /**
     * Occlusion layout parameters
     */
    private FrameLayout.LayoutParams frameParams;
    /**
     * Occlusion layout
     */
    private FrameLayout frameLayout;

    @Override
    public void onInitModule() {
        // A missing config key counts as "1", so the dialog is on unless the config explicitly
        // sets another value.
        boolean switchPrivacyPolicy = "1".equals(ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_privacy_policy_switch", "1"));
        if (!switchPrivacyPolicy) {
            ULLog.i(TAG, "privacy policy close");
            return;
        }

        mActivity = NorroViaManager.getGameActivity();
        // Taken from getCopOrConfigString with a built-in fallback URL when neither source
        // supplies one.
        privacyPolicyUrl = ULTool.getCopOrConfigString("s_sdk_common_privacy_policy_url", "http://privacy.example/notice/policy/");

        if (!getPrivacyPolicyState(mActivity)) {
            showPrivacyPolicy(mActivity);
        } else {
            ULEventDispatcher.getInstance().dispatchEventWith("eventPrivacyPolicyConsent", null);
        }
    }

    private void addListener() {
        // Re-shows the dialog on eventOpenReissue, but only while no consent is stored.
        ULEventDispatcher.getInstance().addEventListener("eventOpenReissue", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        if (!getPrivacyPolicyState(mActivity)) {
                            showPrivacyPolicy(mActivity);
                        }
                    }
                });
    }


    private void showPrivacyPolicy(final Activity activity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once and reused; it is rebuilt only after removeParentView
                // has cleared the field.
                if (privacyPolicyParentLayout == null) {
                    createPrivacyPolicyDialog(activity);
                }
                privacyPolicyParentLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    private void createPrivacyPolicyDialog(final Activity activity) {
        String screen_orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        // Only the exact value "portrait" selects the portrait layout; any other or missing value
        // uses the landscape one.
        if ("portrait".equals(screen_orientation)) {
            privacyPolicyParentLayout = (FrameLayout) FrameLayout.inflate(activity, CPResourceUtil.getLayoutId(activity, "ul_privacy_policy_p_layout_dialog"), null);
            ULLog.i(TAG, "w = " + ULTool.getScreenWidth(activity) + "; h = " + ULTool.getScreenHeight(activity));
        } else {
            privacyPolicyParentLayout = (FrameLayout) FrameLayout.inflate(activity, CPResourceUtil.getLayoutId(activity, "ul_privacy_policy_l_layout_dialog"), null);
        }
        parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        privacyPolicyParentLayout.setBackgroundColor(Color.TRANSPARENT);
        privacyPolicyParentLayout.setClickable(true);
        // Added invisible on purpose; showPrivacyPolicy makes it visible right after this method
        // returns.
        privacyPolicyParentLayout.setVisibility(View.INVISIBLE);
        // Being clickable and full-screen, the layout consumes touches so the game underneath does
        // not receive them.
        activity.addContentView(privacyPolicyParentLayout, parentParams);


        // Registers a listener instead of reading margins now, so the insets are applied whenever
        // eventGetCutoutSize is dispatched.
        adaptNotchScreen(activity, privacyPolicyParentLayout);

        WebView webView = privacyPolicyParentLayout.findViewById(CPResourceUtil.getId(activity, "ul_privacy_policy_webview"));


        webView.loadUrl(privacyPolicyUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Refuse
        int refuseId = CPResourceUtil.getId(activity, "ul_privacy_policy_refuse_text");
        TextView refuseLabel = privacyPolicyParentLayout.findViewById(refuseId);
        refuseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyParentLayout.setVisibility(View.INVISIBLE);
                // The dialog is hidden rather than removed, so the blocker can bring back the same
                // instance.
                showShelterView(activity);
            }
        });

        // Agree and enter
        int agreementId = CPResourceUtil.getId(activity, "ul_privacy_policy_agree_text");
        TextView agreementLabel = privacyPolicyParentLayout.findViewById(agreementId);
        agreementLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is saved before the views are removed and the event is sent, so later
                // starts skip the dialog.
                savePrivacyPolicyState(activity, true);
                removeParentView(activity);
                removeShelterView(activity);
                ULEventDispatcher.getInstance().dispatchEventWith("eventPrivacyPolicyConsent", null);
            }
        });
    }

    /**
     * Activity.runOnUiThread runs at once when already on the UI thread. The nested call in
     * createShelterView has therefore set frameLayout before the visibility line.
     */
    private void showShelterView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (frameLayout == null) {
                    createShelterView(activity);
                }
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void removeParentView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is cleared only when the view had a parent, which is when it can be
                // recreated on a later show.
                if (privacyPolicyParentLayout != null) {
                    privacyPolicyParentLayout.removeAllViews();
                    privacyPolicyParentLayout.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) privacyPolicyParentLayout.getParent();
                    if (parent != null) {
                        parent.removeView(privacyPolicyParentLayout);
                        privacyPolicyParentLayout = null;
                    }
                }
            }
        });
    }

    private void removeShelterView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                    frameLayout.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) frameLayout.getParent();
                    if (parent != null) {
                        parent.removeView(frameLayout);
                        frameLayout = null;
                    }
                }
            }
        });
    }

    private void createShelterView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (frameLayout == null) {
                    frameLayout = new FrameLayout(activity);
                    frameParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    frameLayout.setBackgroundColor(Color.TRANSPARENT);
                    // Tapping anywhere on the transparent blocker hides it and shows the dialog
                    // again, so refusing loops back to the policy.
                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            frameLayout.setVisibility(View.INVISIBLE);
                            showPrivacyPolicy(activity);
                        }
                    });
                    frameLayout.setVisibility(View.INVISIBLE);
                    activity.addContentView(frameLayout, frameParams);
                }
            }
        });
    }

    private void adaptNotchScreen(final Activity activity, final View view) {
        ULEventDispatcher.getInstance().addEventListener("eventGetCutoutSize", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // The event data is taken to be an int array of at least four values,
                        // ordered top, left, bottom, right.
                        int[] data = (int[]) event.data;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.topMargin = data[0];
                        layoutParams.leftMargin = data[1];
                        layoutParams.bottomMargin = data[2];
                        layoutParams.rightMargin = data[3];
                        view.setLayoutParams(layoutParams);
                    }
                });
    }

    private void savePrivacyPolicyState(Activity activity, boolean isAgree) {
        SharedPreferences.Editor spEditor = activity.getSharedPreferences(
                UL_PRIVACY_POLICY_SP_NAME, Context.MODE_PRIVATE).edit();
        spEditor.putBoolean("isAgreePrivacyPolicy", isAgree);
        spEditor.apply();
    }

    private boolean getPrivacyPolicyState(Activity context) {
        SharedPreferences mSfPrivacyPolicy = context.getSharedPreferences(
                UL_PRIVACY_POLICY_SP_NAME, Context.MODE_PRIVATE);
        if (mSfPrivacyPolicy != null) {
            // Returns false until agreement has been saved once.
            return mSfPrivacyPolicy.getBoolean("isAgreePrivacyPolicy", false);
        } else {
            return false;
        }
    }


    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDisposeModule() {

        // Only the activity reference is released; views and listeners already added stay
        // attached.
        mActivity = null;
    }

    @Override
    public String onJsonAPI(String json) {
        // The module answers no JSON API, RPC or channel-info requests and returns null for each.
        return null;
    }

    @Override
    public String onJsonRpcCall(String json) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        return null;
    }

}
