/*
 * Holds one loaded native ad response with the container view it is shown in, an optional view
 * whose click can be triggered in code, and an optional adapter callback. The cacher calls
 * onDispose when the response's in-use time runs out. onDispose then empties the container and
 * detaches it on the main thread.
 */
package cn.norrovia.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;

/*
 * 原生广告回调数据对象
 */
public class ULNativeAdvResponseDataItem {

    private Object response;
    private View containerView;
    private View clickView;
    private ULINativeAdvItemCallback callback;

    public ULINativeAdvItemCallback getCallback() {
        return callback;
    }


    public void setCallback(ULINativeAdvItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Each constructor fills the leading fields. Those not passed stay null until set.
     */
    public ULNativeAdvResponseDataItem(){

    }

    public ULNativeAdvResponseDataItem(Object _response){
        this.response = _response;
    }

    public ULNativeAdvResponseDataItem(Object _response, View _containerView){
        this.response = _response;
        this.containerView = _containerView;
    }

    public ULNativeAdvResponseDataItem(Object _response,View _containerView, View _clickView){
        this.response = _response;
        this.containerView = _containerView;
        this.clickView = _clickView;
    }

    public ULNativeAdvResponseDataItem(Object response,View containerView, View clickView, ULINativeAdvItemCallback callback){
        this.response = response;
        this.containerView = containerView;
        this.clickView = clickView;
        this.callback = callback;
    }


    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public View getContainerView() {
        return containerView;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }
    /**
     * Forwards a programmatic click to clickView. Does nothing when it is null.
     */
    public void onClick(){
        if(clickView!=null){
            clickView.performClick();
        }
    }
    /**
     * 在主线程清空并移除容器视图
     */
    public void onDispose(){
        // Posted to the main looper because Android views must only be changed on the main thread,
        // and dispose may be called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(containerView != null){
                    // The container must be a ViewGroup, or this cast throws. Its children are
                    // cleared, then it is removed from its parent only if it is attached.
                    ViewGroup vg = (ViewGroup) containerView;
                    vg.removeAllViews();
                    vg.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup)vg.getParent();
                    if(parent!=null)
                        parent.removeView(vg);
                }
            }
        });

    }
}
