/*
 * Loads and shows a media advert into a container given at construction, with no package-name
 * check anywhere. The constructor inflates a single MediaAdViewOwn against that container, and
 * every later call uses that same view. loadAd requests data, keeps the first parsed FlashBean and
 * passes it to the view's getAdHeight before reporting success. showAd hands the bean to the view,
 * whose callbacks add it to the container on ready, clear the container on close and relay events.
 * The extra per-material load callbacks reach the caller only when its listener also implements
 * QYMediaListenerExtend.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.widget.MediaAdViewOwn;

import java.lang.ref.WeakReference;
import java.util.List;

public class QYMediaAdOwn {
    private Context context;
    private ViewGroup viewGroup;
    private MediaAdViewOwn mediaAdView;
    private QYMediaListener listener;
    private String id, key;
    private FlashBean mBean;
    private int width,height;

    /**
     * Returns the view inflated at construction; nothing here replaces it later.
     */
    public MediaAdViewOwn getMediaAdViewOwn(){
        return mediaAdView;
    }

    /**
     * Width and height default to 0.
     */
    public QYMediaAdOwn(Context context, ViewGroup viewGroup, String id, String key,
                        QYMediaListener listener) {
        this(context,viewGroup,id,key,listener,0,0);
    }

    public QYMediaAdOwn(Context context, ViewGroup viewGroup, String id, String key,
                        QYMediaListener listener,int width,int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.viewGroup =viewGroup;
        this.id = id;
        this.key = key;
        this.listener = listener;
        // The only inflation; showAd and getAdHeight both use this instance.
        initView();
    }

    /**
     * 获取广告
     */
    public void loadAd() {
        /**根据广告位id，请求广告素材*/
        ConfigRequest.getInstance().requestFlashAdForView(id, key, width, height,new RequestCallback() {
            // Reached without any package check; the result is otherwise handled as in the other
            // ad types.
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
                        // The view receives the bean here, before the caller hears onAdSuccess;
                        // the return value of getAdHeight is ignored.
                        mediaAdView.getAdHeight(mBean);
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
    public void showAd() {
        // Uses the bean set by loadAd and the container given to the constructor.
        load();
    }

    /**
     * 获取广告View的高度
     */
    public int getAdHeight(){
       // Delegates to the view inflated at construction.
       return mediaAdView.getViewHeight();
    }

    private void initView() {
        // viewGroup comes from the constructor, so the container's layout parameters apply while
        // attachToRoot false leaves adding the view to onAdReady.
        mediaAdView = (MediaAdViewOwn) LayoutInflater.from(context).inflate(R.layout.qys_media_ad_own, viewGroup, false);
    }

    private void load() {
        // The adapter implements the extended interface so the view can report per-material load
        // results as well as the basic events.
        mediaAdView.showAd(mBean, new QYMediaListenerExtend() {
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdViewLoadSuccess(int creativeType, @NonNull WeakReference<List<Drawable>> drawable, int[] size, @NonNull List<String> urls, @Nullable List<String> extra) {
                // Forwarded only when the caller's listener implements QYMediaListenerExtend; a
                // plain QYMediaListener never sees this event.
                if(listener != null && listener instanceof QYMediaListenerExtend) {
                    ((QYMediaListenerExtend) listener).onAdViewLoadSuccess(creativeType,drawable,size,urls,extra);
                }
            }

            @Override
            public void onAdViewLoadFailed(int creativeType, @Nullable Drawable drawable,int[] size,@NonNull List<String> extra) {
                // Same rule as the success case: only an extended listener receives load failures.
                if(listener != null && listener instanceof QYMediaListenerExtend) {
                    ((QYMediaListenerExtend) listener).onAdViewLoadFailed(creativeType,drawable,size,extra);
                }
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
