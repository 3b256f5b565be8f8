package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.AdService;
import com.calsator.libs.service.FlashService;

import org.greenrobot.eventbus.EventBus;

/**
 * 插屏广告页: 展示图片, 点击与关闭以DialogCallbackEvent通知QYDialogAd
 */
public class DialogAdvertActivity extends Activity implements View.OnClickListener {

    private FlashBean mBean;

    private FlashReportEvent mReportEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_banner_view);
        mBean = (FlashBean) getIntent().getSerializableExtra("bean");
        if (mBean == null) {
            finish();
            return;
        }
        mBean.advertType = 3;
        mReportEvent = new FlashReportEvent(mBean.advertType);
        ImageView ivAdvert = findViewById(R.id.iv_banner);
        Glide.with(this).load(mBean.imgUrl).into(ivAdvert);
        ivAdvert.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mReportEvent.reportImpression(mBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_banner) {
            AdService.click(this, mBean, mReportEvent, FlashService.class);
            post(4);
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void finish() {
        post(5);
        super.finish();
    }

    private void post(int type) {
        DialogCallbackEvent event = new DialogCallbackEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }
}
