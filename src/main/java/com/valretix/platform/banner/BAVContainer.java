package com.valretix.platform.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The banner's frame: holds the third-party view, with a close button on top when asked. */
public class BAVContainer extends FrameLayout {
    private final TextView mCloseBtn;
    private ICloseListener mCloseListener;

    public BAVContainer(Context context) {
        super(context);
        mCloseBtn = new TextView(context);
        mCloseBtn.setText("×");
        mCloseBtn.setContentDescription("close");
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClosed();
                }
            }
        });
    }

    public void setOnCloseListener(ICloseListener listener) {
        mCloseListener = listener;
    }

    public void setShowCloseBtn(boolean show) {
        mCloseBtn.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mCloseBtn) {
            // keep the close button above the ad
            removeView(mCloseBtn);
            addView(mCloseBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
