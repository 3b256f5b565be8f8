/*
 * Carries the activity, skip view and ad container for one splash request, each held through a
 * weak reference so the request does not keep them alive. Getters return null once the referent is
 * collected, and each setter must run before its getter because the references start out null.
 */
package com.valretix.core.strategy.driver.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.common.utils.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * Description : 闪屏的上下文对象，包含展示条件的准备数据
 */
public class SplashRequestEnv {
    private WeakReference<View> skipView;
    private WeakReference<ViewGroup> container;
    private WeakReference<Activity> activity;

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public View getSkipView() {
        return skipView.get();
    }

    public void setSkipView(View skipView) {
        this.skipView = new WeakReference<>(skipView);
    }

    public ViewGroup getContainer() {
        return container.get();
    }

    public void setContainer(ViewGroup container) {
        this.container = new WeakReference<>(container);
    }

    //判断activity是否激活状态
    public boolean isActivityActive() {
        if (activity == null) {
            return false;
        }
        return ActivityUtils.isActivityActive(activity.get());
    }

}
