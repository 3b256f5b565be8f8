/*
 * Loads dialog advert data, then shows it by starting DialogAdvertActivity with the bean as an
 * Intent extra. loadAd checks the package name, requests data for the slot and size, and accepts
 * the first parsed FlashBean only when its imgUrl is not blank. showAd registers this object on
 * the default EventBus; onCallEvent then maps type 4 events to clicks and the first type 5 event
 * to a close, after which it unregisters. The isClose flag, reset on each showAd, keeps a repeated
 * close event from reaching the listener twice.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.ui.activity.DialogAdvertActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QYDialogAd {
    private Context context;
    private QYDialogListener listener;
    /**
     * True once a close has been delivered; blocks further close callbacks until the next showAd
     * resets it.
     */
    private boolean isClose = false;
    private String id, key;
    private FlashBean mBean;
    private int width, height;


    /**
     * Width and height default to 0.
     */
    public QYDialogAd(Context context, String id, String key,
                      QYDialogListener listener) {
        this(context, id, key, listener,0,0);
    }

    public QYDialogAd(Context context, String id, String key,
                      QYDialogListener listener,int width,int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
    }

    public void loadAd() {
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }
        /**根据广告位id，请求广告素材*/
        ConfigRequest.getInstance().requestFlashAdForSlot(id, key, width, height, new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, String result) {
                List<FlashBean> flashBeanList = FlashBean.parseJson(result);
                if (flashBeanList != null && !flashBeanList.isEmpty()) {
                    mBean = flashBeanList.get(0);
                    // A bean with a blank imgUrl is treated the same as no bean and reported as
                    // NO_DATA.
                    if (mBean == null || StringUtils.isBlank(mBean.imgUrl)) {
                        notifyListener(2, "\u65e0\u6570\u636e", ErrorCode.NO_DATA);
                    } else {
                        notifyListener(1, null, null);
                    }
                } else {
                    notifyListener(2, "\u65e0\u6570\u636e", ErrorCode.NO_DATA);
                }
            }

            @Override
            public void onError(int requestCode, int error, String errorMessage) {
                notifyListener(2, errorMessage, ErrorCodeMapper.toErrorCode(error, errorMessage));
            }

            // Created on the first notification and reused for later ones from this callback
            // object.
            private DialogCallbackEvent eventBean;

            private void notifyListener(int type, String message, ErrorCode errorCode) {
                if (listener == null) {
                    return;
                }
                if (eventBean == null) {
                    eventBean = new DialogCallbackEvent();
                }
                eventBean.setType(type);
                eventBean.setMessage(message);
                // Type 1 means data arrived, type 2 means failure; for type 2 errorCode must be
                // non-null or getCode throws.
                switch (type) {
                    case 1:
                        listener.onAdSuccess();
                        break;
                    case 2:
                        listener.onAdError(errorCode.getCode(), errorCode.getMessage());
                        break;
                }
            }
        });

    }

    /**
     * 展示
     */
    public void showAd() {
        // A failed package check returns without any listener call.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            return;
        }
        Intent intent = new Intent(context, DialogAdvertActivity.class);
        // mBean is null here if loadAd has not yet succeeded.
        intent.putExtra("bean", mBean);
        context.startActivity(intent);
        // Reset before registering so a close from this showing is delivered even after an earlier
        // showing was closed.
        isClose = false;
        // The guard avoids the exception EventBus throws when the same subscriber registers twice,
        // for example when showAd is called again before a close.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread; types other than 4 and 5 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(DialogCallbackEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 4:
                    if (listener != null) listener.onAdClick();
                    break;
                case 5:
                    if (!isClose) {
                        if (listener != null) listener.onAdClose();
                        isClose = true;
                        // Ends the subscription, so later events for this instance are dropped
                        // until showAd registers again.
                        EventBus.getDefault().unregister(this);
                    }
                    break;
            }
        }
    }

}
