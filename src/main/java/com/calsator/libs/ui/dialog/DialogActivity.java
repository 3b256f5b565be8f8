/*
 * Dialog-styled activity that asks before an ad download starts: it centres its window and sets it
 * to screen width, then either cancels or passes the ad model from its intent to DownloadManager
 * and closes in both cases.
 */
package com.calsator.libs.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calsator.libs.R;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.util.ScreenUtils;

public class DialogActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_BEAN = "bean";
    private AdvertModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_dialog_plugin);
        // The model comes from the extra that WebAdActivity.downApp puts in.
        model = (AdvertModel) getIntent().getSerializableExtra(EXTRA_BEAN);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window to the full screen width so the prompt is not shrunk to its content.
        lp.width = ScreenUtils.getWidthPx();
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        findViewById(R.id.ad_btn1_tv).setOnClickListener(this);
        findViewById(R.id.ad_btn2_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.ad_btn1_tv) { //取消
            finish();
        } else if(viewId == R.id.ad_btn2_tv) { //继续下载
            // Starts the download that downApp held back.
            DownloadManager.getInstance().downloadAdvert(model);
            finish();
        }
    }
}
