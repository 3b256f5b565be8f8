// Stand-in for the Sigmob base SDK's AdActivity: shows the ad unit's downloaded image (with a close button) and
// reports show (on create), click (tap on the image) and close (when it finishes) to the listener of the loader
// that showed it (BaseAdLoader.showAd registers it under the broadcast id).
package com.sigmob.sdk.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sigmob.sdk.base.common.utils.FileNameUtils;
import com.sigmob.sdk.base.common.utils.StorageUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.io.File;

public class AdActivity extends Activity {

    private static final String EXTRA_AD_UNIT = "sigmob_ad_unit";
    private static final String EXTRA_BROADCAST_ID = "sigmob_broadcast_id";

    private BaseAdUnit adUnit;
    private AdLoader.Listener listener;

    public static void start(Context context, Class<?> activityClass, BaseAdUnit adUnit, long broadcastIdentifier) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_AD_UNIT, adUnit);
        intent.putExtra(EXTRA_BROADCAST_ID, broadcastIdentifier);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adUnit = (BaseAdUnit) getIntent().getSerializableExtra(EXTRA_AD_UNIT);
        listener = BaseAdLoader.listenerFor(getIntent().getLongExtra(EXTRA_BROADCAST_ID, 0));
        if (adUnit == null || listener == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        String name = StorageUtils.getDownloadDir() + File.separator + FileNameUtils.fromUrl(adUnit.getMaterial().image_src);
        File file = new File(name + ".gif").exists() ? new File(name + ".gif") : new File(name + ".jpg");
        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(adUnit);
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setText("×");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        listener.onAdShow(adUnit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null && isFinishing()) {
            listener.onAdClose(adUnit);
        }
    }
}
