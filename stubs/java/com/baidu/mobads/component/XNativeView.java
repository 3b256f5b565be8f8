// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.component.XNativeView): the view that renders one feed item.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends FrameLayout {
    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(item.getTitle() + "\n" + item.getDesc());
        addView(text);
    }
}
