// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.AdView): a banner view built from its placement id.
// The ad is fetched (posted to the main thread) after construction: an empty placement fails; otherwise the
// view shows the placement's ad, reports onAdShow when attached to a window and onAdClick when tapped.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends FrameLayout {
    private final String mPlaceId;
    private final AdSize mSize;
    private AdViewListener mListener;
    private boolean mReady;

    public AdView(Context context, AdSize size, final String placeId) {
        super(context);
        mPlaceId = placeId;
        mSize = size;
        setContentDescription("baidu_banner");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    private void fetch() {
        if (mListener == null) {
            return;
        }
        if (TextUtils.isEmpty(mPlaceId)) {
            mListener.onAdFailed("placement id is empty");
            return;
        }
        TextView content = new TextView(getContext());
        content.setText("Baidu " + mSize + " ad for " + mPlaceId);
        addView(content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick(info());
                }
            }
        });
        mReady = true;
        mListener.onAdReady(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReady && mListener != null) {
            mListener.onAdShow(info());
        }
    }

    private JSONObject info() {
        try {
            return new JSONObject().put("placeId", mPlaceId).put("size", mSize.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        mReady = false;
        mListener = null;
        removeAllViews();
        setOnClickListener(null);
    }
}
