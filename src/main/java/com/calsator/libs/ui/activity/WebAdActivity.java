/*
 * Shows an ad landing page in a WebView, loaded either from a URL or from inline HTML as the
 * launching intent selects. onCreate reads the extras, builds the installer helper, then sets up
 * the views and the WebView, in that order, so every later handler can rely on those fields.
 * Touches after the page has finished loading, and the close button, post FlagHolder events on the
 * default EventBus. APK downloads started in the page go through downApp with the current ad
 * model. Each exit path hands the incoming status back as the activity result.
 */
package com.calsator.libs.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.event.FlagHolder;
import com.calsator.libs.report.AdvertEventSender;
import com.calsator.libs.ui.dialog.DialogActivity;
import com.calsator.libs.util.ApkInstaller;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.NetworkUtils;
import com.calsator.libs.util.PackageUtils;
import com.calsator.libs.util.WebViewHelper;

import org.greenrobot.eventbus.EventBus;

public class WebAdActivity extends Activity implements View.OnClickListener, WebViewHelper.Listener {
	public static final String WEB_URL = "webUrl";
	public static final String WEB_BEAN = "bean";
	public static final String EXTRA_URL_TYPE = "type";
	public static final int VALUE_TYPE_URL = 0;
	public static final int VALUE_TYPE_HTML = 1;
	public static final int VALUE_TYPE_POST = 2;
	public static final String EXTRA_STATUS = "status";
	private String TAG = getClass().getSimpleName();
	/**
	 * 广告链接
	 */
	private String web_url;
	private WebView web_view;
	private Context mContext;

	/**
	 * 当前广告
	 */
	private AdvertModel mAiScanAdModel;
	/**
	 * 广告链接类型 0为URL，1为html
	 */
	private int mUrlType;
	private int mStatus;

	/**
	 * Set only by hideLoading; until then, touches on the page post no event.
	 */
	private boolean isPageFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qys_dynamic_webview);
		mContext = this;

		// Must run before initWebView, which reads web_url and mUrlType.
		getIntents();
		// Assigned before initWebView so that the download listener has an installer once
		// downloads can start.
		mApkHelper = ApkInstaller.getInstance(mContext);
		LogUtils.info(TAG, "PluginWebAdActivity onCreate url = " + web_url);
		initView();
		initWebView();
	}

	private void getIntents() {
		Intent intent = getIntent();
		web_url = intent.getStringExtra(WEB_URL);
		mAiScanAdModel = (AdvertModel) intent.getSerializableExtra(WEB_BEAN);
		// Only VALUE_TYPE_HTML changes loading; any other value, including VALUE_TYPE_POST, is
		// loaded as a URL.
		mUrlType = intent.getIntExtra(EXTRA_URL_TYPE, VALUE_TYPE_URL);
		mStatus = intent.getIntExtra(EXTRA_STATUS, 0);
	}

	private void initView() {
		web_view = findViewById(R.id.web_view);
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		
		// Returning false leaves the event unconsumed, so the WebView still scrolls and follows
		// links as usual.
		web_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP && isPageFinished) {
					//页面加载完成后用户触摸时发送事件
					FlagHolder flagHolder = new FlagHolder();
					flagHolder.setEnabled(true);
					EventBus.getDefault().post(flagHolder);
				}
				
				return false;
			}
		});
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initWebView() {
		// The helper reports page progress back through showLoading, hideLoading and loadOver.
		new WebViewHelper(this, web_view).setListener(this);
		web_view.setDownloadListener(new MyWebViewDownLoadListener());
		if (mUrlType == VALUE_TYPE_HTML) {
			// With the HTML type, web_url holds markup, not an address, and there is no base URL
			// for relative links.
			web_view.loadDataWithBaseURL(null, web_url, "text/html", "utf-8", null);
		} else {
			web_view.loadUrl(web_url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is torn down here and must not be used after destroy.
		web_view.removeAllViews();
		web_view.clearCache(true);
		web_view.destroy();
		LogUtils.info(TAG, "PluginWebAdActivity onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the page history first and falls through to the default
		// handling only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private ApkInstaller mApkHelper;

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		if(viewId == R.id.back_tv) { //返回
			if (web_view.canGoBack()) {
				web_view.goBack();
			} else {
				// The result is set before finish so the caller receives the status.
				finishActivity();
				finish();
			}
			
			
		} else if(viewId == R.id.close_btn) { //关闭
			FlagHolder flagHolder = new FlagHolder();
			// Unlike the back button, closing also posts a visible flag before leaving.
			flagHolder.setVisible(true);
			EventBus.getDefault().post(flagHolder);
			finishActivity();
			finish();
			
			
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result before the default handling finishes the activity.
		finishActivity();
		super.onBackPressed();
	}

	@Override
	public void onLowMemory() {
		web_view.removeAllViews();
		System.gc();
		super.onLowMemory();
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
		// Marks the page as loaded, which enables the touch event in initView.
		isPageFinished = true;
	}

	@Override
	public void loadOver() {
		finish();
	}

	/**
	 * Static, so it can be used without this activity: it launches an installed app, and otherwise
	 * either asks for confirmation or starts the download.
	 */
	public static void downApp(Context context, AdvertModel model, ApkInstaller apkInstaller) {
		if (model == null) {
			return;
		}
		if (PackageUtils.isPackageInstalled(context, model.appPackageName)) {

			// Activation is reported only when the launch succeeds.
			if (apkInstaller.launchApp(model.appPackageName)) {
				AdvertEventSender.sendAppActivation(model);
			}
		} else {
			// When the network type is 0, the download is not started here; DialogActivity asks
			// first and downloads only on confirmation.
			if (NetworkUtils.getNetworkType(context) == 0) {
				//跳转Dialog
				Intent intent = new Intent(context, DialogActivity.class);
				intent.putExtra(DialogActivity.EXTRA_BEAN, model);
				// Needed because the context may not be an Activity, and starting an activity from
				// a non-Activity context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				DownloadManager.getInstance().downloadAdvert(model);
			}
		}
	}

	/**
	 * 落地页支持apk下载
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
			//判读当前链接是否是apk地址
			if ("application/vnd.android.package-archive".equals(mimeType) || (url != null && url.endsWith(".apk"))) {
				if (mAiScanAdModel != null) {
					// The page's download link replaces the model's URL, so the download manager
					// fetches this file and not the original one.
					mAiScanAdModel.url = url;
					downApp(mContext, mAiScanAdModel, mApkHelper);
					// The landing page closes once the download or launch has been handed off.
					finish();
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} else {
				// Links that are not APKs are handed to whatever app can view them.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	private void finishActivity() {
		// Reuses the launching intent, so the caller gets its own extras back together with the
		// status.
		Intent intent = getIntent();
		intent.putExtra(EXTRA_STATUS, mStatus);
		setResult(RESULT_OK, intent);
	}
}
