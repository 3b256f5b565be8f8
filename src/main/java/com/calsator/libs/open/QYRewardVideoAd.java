/*
 * Loads reward video data and shows it by starting VideoActivity with the first parsed VideoBean
 * and a user_type of 1. loadAd checks the package name, then reports onAdSuccess or onAdError from
 * the request callback. showAd registers this object on the default EventBus; onCallEvent turns
 * type 4 events into clicks, type 6 into video completion, and the first type 5 into a close
 * followed by unregistering. isClose, reset on every showAd, stops a repeated close from reaching
 * the listener twice.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.ui.activity.VideoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QYRewardVideoAd {
    private Context context;
    private QYRewardVideoListener listener;
    /**
     * Set once a close is delivered; blocks duplicate closes until showAd resets it.
     */
    private boolean isClose = false;
    private String id, key;
    private VideoBean mBean;

    /**
     * No size parameters here: requestVideoAd takes only the id and key.
     */
    public QYRewardVideoAd(Context context, String id, String key,
                           QYRewardVideoListener listener) {
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
    }

    public void loadAd() {
        // A failed package check is reported at once through onAdError; otherwise at most one
        // listener call arrives later from the request callback.
        ErrorCode errorCode=PackageNameChecker.checkPackageName();
        if(errorCode!=null){
            if(listener != null) {
                listener.onAdError(errorCode.getCode(),errorCode.getMessage());
            }
            return;
        }
        ConfigRequest.getInstance().requestVideoAd(id, key, new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, String result) {
                // Only the first parsed bean is kept; a null list, an empty list or a null first
                // element are reported as NO_DATA.
                List<VideoBean> videoBeanList = VideoBean.parseJson(result);
                if (videoBeanList != null && !videoBeanList.isEmpty()) {
                    mBean = videoBeanList.get(0);
                    if (mBean == null) {
                        notifyListener(2, "\u65e0\u6570\u636e", ErrorCode.NO_DATA);
                    } else {
                        notifyListener(1,null, null);
                    }
                }else{
                    notifyListener(2, "\u65e0\u6570\u636e", ErrorCode.NO_DATA);
                }
            }

            @Override
            public void onError(int requestCode, int error, String errorMessage) {
                // The raw error is mapped to an ErrorCode whose code and message are what the
                // listener receives.
                notifyListener(2,errorMessage, ErrorCodeMapper.toErrorCode(error,errorMessage));
            }

            // Created on the first notification and reused for later ones from this callback
            // object.
            private RewardVideoCallbackEvent eventBean;

            private void notifyListener(int type, String message, ErrorCode errorCode) {
                if (listener == null) {
                    return;
                }
                if (eventBean == null) {
                    eventBean = new RewardVideoCallbackEvent();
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
        ErrorCode errorCode=PackageNameChecker.checkPackageName();
        if(errorCode != null) {
            return;
        }
        Intent intent = new Intent(context, VideoActivity.class);
        // mBean is null here if loadAd has not yet succeeded.
        intent.putExtra("bean", mBean);
        intent.putExtra("user_type", 1);
        context.startActivity(intent);
        //重置关闭状态
        isClose = false;
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread; types other than 4, 5 and 6 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(RewardVideoCallbackEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 4:
                    if (listener != null) listener.onAdClick();
                    break;
                case 5:
                    if (!isClose) {
                        if (listener != null) listener.onAdClose();
                        isClose = true;
                        // Ends the subscription, so click and completion events arriving after the
                        // close are no longer received.
                        EventBus.getDefault().unregister(this);
                    }
                    break;
                // Not guarded by isClose: every completion event received while registered is
                // forwarded.
                case 6:
                    if (listener != null) listener.onAdVideoCompletion();
                    break;
            }
        }
    }

}
