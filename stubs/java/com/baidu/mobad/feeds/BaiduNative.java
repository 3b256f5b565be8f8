// Stand-in for the Baidu Mobads feed SDK (com.baidu.mobad.feeds.BaiduNative): loads feed items for a placement id.
// makeRequest() answers on the main thread: an empty placement or a non-positive size fails; otherwise it builds
// ITEMS_PER_REQUEST items whose texts and image addresses come from the placement and the requested size.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private static final int ITEMS_PER_REQUEST = 3;

    private final String mPlaceId;
    private final FeedLpCloseListener mListener;

    public BaiduNative(Context context, String placeId, FeedLpCloseListener listener) {
        mPlaceId = placeId;
        mListener = listener;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
        // the items carry no video: nothing to cache
    }

    public void makeRequest(final RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlaceId)) {
                    mListener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                    return;
                }
                if (parameters.width <= 0 || parameters.height <= 0) {
                    mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> items = new ArrayList<>();
                for (int i = 1; i <= ITEMS_PER_REQUEST; i++) {
                    items.add(new Item(mPlaceId, i, parameters.width, parameters.height));
                }
                mListener.onNativeLoad(items);
            }
        });
    }

    public interface FeedLpCloseListener {
        void onLpClosed();

        void onAdClick(NativeResponse response);

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    private static class Item implements NativeResponse {
        private final String placeId;
        private final int index;
        private final int width;
        private final int height;

        Item(String placeId, int index, int width, int height) {
            this.placeId = placeId;
            this.index = index;
            this.width = width;
            this.height = height;
        }

        @Override
        public String getTitle() {
            return "Baidu feed " + placeId + " #" + index;
        }

        @Override
        public String getDesc() {
            return "Item " + index + " of placement " + placeId;
        }

        @Override
        public String getIconUrl() {
            return "baidu-feed://" + placeId + "/" + index + "/icon";
        }

        @Override
        public String getImageUrl() {
            return "baidu-feed://" + placeId + "/" + index + "/image?w=" + width + "&h=" + height;
        }

        @Override
        public void registerViewForInteraction(final View view, final AdInteractionListener listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
            if (view.isAttachedToWindow()) {
                listener.onADExposed();
                return;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onADExposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
