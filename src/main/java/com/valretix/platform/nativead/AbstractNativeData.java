/*
 * Shared base for native ad data wrappers: static helpers deliver show, click and show-failure
 * callbacks on the Android main thread, and view helpers find a GDT native container by exact
 * class and unwrap it from a parent layout. Every callback helper goes through runOnUiThread,
 * which uses one static main-looper Handler shared by all instances.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

public abstract class AbstractNativeData implements NativeData {

    private static final String CLASS_NAME_GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";

    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    MGNativeAd.NativeAdInteractCallback mInteractListener;

    /**
     * 是否需要移除GDT视图
     */
    protected static boolean isGDTADContainer(View adContainerView) {
        // The class is looked up on every call; when the GDT library is absent, forName throws,
        // the trace is printed and the result is false. Only the exact runtime class matches, not
        // a subclass.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null && adContainerView != null) {
            return clazz.equals(adContainerView.getClass());
        } else {
            return false;
        }
    }

    /**
     * 若第一个子视图是GDT容器，则用其第一个子视图替换它
     *
     * @param adContainerView 父布局
     */
    protected static boolean checkRemoveGDTView(ViewGroup adContainerView) {
        try {
            View firstChild = adContainerView.getChildAt(0);
            if (isGDTADContainer(firstChild)) {
                LogUtil.d("子视图是GDTADContainer, 需要移除...");
                // The grandchild must be detached by removeAllViews before it is added to
                // adContainerView, since a view that already has a parent cannot be added
                // elsewhere; clearing adContainerView also drops any siblings of the GDT
                // container.
                View temp = ((ViewGroup) firstChild).getChildAt(0);
                ((ViewGroup) firstChild).removeAllViews();
                adContainerView.removeAllViews();
                adContainerView.addView(temp);
            }
            // True whether or not anything was replaced; false only when a step throws, such as
            // with a null adContainerView.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换到UI线程执行Runnable
     */
    protected static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs inline and synchronously; from any other thread
            // it is queued and runs later.
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 在UI线程触发展示失败回调
     *
     * @param adError 错误内容
     */
    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback interactionListener, final AdError adError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs; adError is dereferenced only when a listener
                // exists.
                if (interactionListener != null) {
                    interactionListener.onShowFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
    }

    /**
     * 在UI线程触发点击回调
     */
    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }
        });
    }

    /**
     * 在UI线程触发展示回调
     */
    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }
        });
    }

    public void setInteractListener(final MGNativeAd.NativeAdInteractCallback nativeAdInteractCallback) {
        this.mInteractListener = nativeAdInteractCallback;
    }

}
