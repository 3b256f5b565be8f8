/*
 * Loads and shows a media advert inside a caller-supplied container. loadAd checks the package
 * name, requests data for the id, key and size, and keeps the first parsed FlashBean. showAd
 * stores the container, inflates a fresh MediaAdView against it and hands that view the bean. An
 * inner QYMediaListener places the view into the container when it reports ready, clears the
 * container on close, and forwards ready, error, click and close to the caller's listener.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.widget.MediaAdView;

import java.util.List;

public class QYMediaAd {
    private Context context;
    /**
     * Null until showAd runs, so the constructor's inflation has no layout parent.
     */
    private ViewGroup viewGroup;
    private MediaAdView mediaAdView;
    private QYMediaListener listener;
    private String id, key;
    private FlashBean mBean;
    private int width,height;


    public QYMediaAd(Context context, String id, String key,
                     QYMediaListener listener) {
        this(context, id, key, listener,0,0);
    }

    public QYMediaAd(Context context, String id, String key,
                     QYMediaListener listener,int width,int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        // Inflates once here with viewGroup still null; showAd inflates again against the real
        // container and replaces this view.
        initView();
    }

    /**
     * 获取广告素材
     */
    public void loadAd() {
        // A failed package check is reported at once through onAdError; otherwise at most one
        // listener call arrives later from the request callback.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            if(listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMessage());
            }
            return;
        }
        /**根据广告位id，请求广告素材*/
        ConfigRequest.getInstance().requestFlashAdForView(id, key,width,height, new RequestCallback() {
            @Override
            public void onSuccess(int requestCode, String result) {
                // Only the first parsed bean is kept; a null list, an empty list or a null first
                // element are reported as NO_DATA.
                List<FlashBean> flashBeanList = FlashBean.parseJson(result);
                if (flashBeanList != null && !flashBeanList.isEmpty()) {
                    mBean = flashBeanList.get(0);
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
    public void showAd(ViewGroup mViewGroup) {
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        // A failed package check returns without any listener call.
        if (errorCode != null) {
            return;
        }
        // Set before initView so the new view is inflated with this container's layout parameters.
        viewGroup = mViewGroup;
        initView();
        load();
    }

    private void initView() {
        mediaAdView = (MediaAdView) LayoutInflater.from(context).inflate(R.layout.qys_media_ad, viewGroup, false);
    }

    private void load() {
        // Passes the bean kept by loadAd, null if loading has not succeeded, to the view; the
        // adapter below handles the container and relays view events.
        mediaAdView.showAd(mBean, new QYMediaListener() {
            // The view's data-success event is ignored here; loadAd already reported data success.
            @Override
            public void onAdSuccess() {
            }

            /**
             * 广告素材加载完成
             */
            @Override
            public void onAdReady() {
                // Clears the container first so only this advert view is shown.
                viewGroup.removeAllViews();
                viewGroup.addView(mediaAdView);
                if(listener != null) {
                    listener.onAdReady();
                }
            }

            /**
             * 广告素材加载失败/展示失败
             */
            @Override
            public void onAdError(int errCode, String errMsg) {
                if(listener != null) {
                    listener.onAdError(errCode, errMsg);
                }
            }

            /**
             * 广告的点击事件
             */
            @Override
            public void onAdClick() {
                if(listener != null) {
                    listener.onAdClick();
                }
            }

            /**
             * 当点击关闭按钮时，SDK已自动移除广告
             */
            @Override
            public void onAdClose() {
                // Removes the advert, and any other child, from the container before the caller is
                // told.
                viewGroup.removeAllViews();
                if(listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

}
