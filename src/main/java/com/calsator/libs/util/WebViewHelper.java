package com.calsator.libs.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 落地页WebView设置: 开启JS, 页面加载状态回调, 非http链接交给系统打开
 */
public class WebViewHelper {

    private final Activity mActivity;

    private Listener mListener;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHelper(Activity activity, WebView webView) {
        mActivity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) mListener.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) mListener.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    return true;
                }
                if (mListener != null) mListener.loadOver();
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void showLoading();

        void hideLoading();

        void loadOver();
    }
}
