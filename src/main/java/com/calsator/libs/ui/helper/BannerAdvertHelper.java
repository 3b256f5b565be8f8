/*
 * Loads one banner ad through ConfigRequest and receives the reply through its RequestCallback
 * methods. It then reports an impression and hands the image URL to the listener. The bean and
 * report event kept by a successful load are shared by clickAdvert and the touch listener, so
 * clicks and coordinates count only after a load has succeeded. Errors, empty replies and beans
 * without an image all end in the listener's onFail.
 */
package com.calsator.libs.ui.helper;

import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.BannerService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BannerAdvertHelper implements RequestCallback, Serializable {

    /**
     * 广告对象
     */
    private FlashBean mBean;

    /**
     * 曝光和点击事件
     */
    private FlashReportEvent mReportEvent;

    /**
     * 监听回调
     */
    private BannerAdvertHelperListener mListener;

    /**
     * 正常加载
     */
    public void load(String appId, String adId, ImageView imageView, BannerAdvertHelperListener listener) {
        mListener = listener;
        reportTouchListener(imageView);
        // A size of 0 by 0 is passed here, while the other overload forwards the caller's width
        // and height.
        ConfigRequest.getInstance().requestFlashAdWithSize(appId, adId, 0, 0,this);
    }

    /**
     * 指定宽度
     */
    public void load(String appId, String adId, ImageView imageView, BannerAdvertHelperListener listener,int width,int height) {
        mListener = listener;
        reportTouchListener(imageView);
        ConfigRequest.getInstance().requestFlashAdWithSize(appId, adId, width, height,this);
    }

    /**
     * 点击广告
     *  */
    public void clickAdvert() {
        // Does nothing until onSuccess has stored a bean and created its report event.
        if(mBean == null || mReportEvent == null)
            return;
        Application applicationContext = QYSdk.getAppContext();
        //上报点击
        mReportEvent.reportClick(mBean);
        // When openIntentUri returns true, the ad is dispatched through BannerService and a
        // deeplink failure is reported if the bean has a non-blank deep link; when it returns
        // false, a deeplink success is reported instead.
        if (AdLauncher.openIntentUri(applicationContext, mBean.deepLink)) {
            AdLauncher.dispatchAd(applicationContext, mBean,mReportEvent, BannerService.class);
            if(!StringUtils.isBlank(mBean.deepLink)) {
                mReportEvent.reportDeeplinkFail(mBean);
            }
        } else {
            mReportEvent.reportDeeplinkSuccess(mBean);
        }
    }

    @Override
    public void onSuccess(int callbackTag, String json) {
        // Only the first parsed bean is used; a null or empty list ends in onFail.
        List<FlashBean> beans = FlashBean.parseJson(json);
        if (beans == null || beans.isEmpty()) {
            onFail();
            return;
        }
        mBean = beans.get(0);
        if (mBean == null || TextUtils.isEmpty(mBean.imgUrl)) {
            onFail();
            return;
        }
        // The type is set before the report event is built, because the event is created with that
        // type.
        mBean.advertType = 2;
        mReportEvent = new FlashReportEvent(mBean.advertType);
        mReportEvent.reportImpression(mBean);
        // The impression is reported before the listener receives the image URL.
        onSuccess(mBean.imgUrl);
    }

    @Override
    public void onError(int callbackTag, int errorCode, String msg) {
        onFail();
    }

    private void onSuccess(String imgUrl) {
        if (mListener != null) {
            mListener.onSuccess(imgUrl);
        }
    }

    private void onFail() {
        if (mListener != null) {
            mListener.onFail();
        }
    }

    /**
     * 监听广告的点击坐标，供数据上报使用
     */
    public void reportTouchListener(View view) {
        if(view == null)
            return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches before a successful load are ignored; afterwards the press and the
                // release positions are each stored on the bean for the click report.
                if (mBean != null) {
                    switch (event.getAction()) {
                        //按下
                        case MotionEvent.ACTION_DOWN:
                            mBean.setCoordinateXY(event, true);
                            break;
                        //松开
                        case MotionEvent.ACTION_UP:
                            mBean.setCoordinateXY(event, false);
                            break;
                        default:break;
                    }
                }
                // Does not consume the touch, so the view's own click handling still runs.
                return false;
            }
        });
    }
}
