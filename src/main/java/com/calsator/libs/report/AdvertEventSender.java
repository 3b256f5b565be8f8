package com.calsator.libs.report;

import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.DownInstallEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告状态事件上报
 */
public class AdvertEventSender {
    public AdvertEventSender() {
    }

    public static void sendDownloadStart(AdvertModel model) {
        if (model == null) {
            return;
        }
      if (model.reportEvent!=null){
          model.reportEvent.onDownloadStart(model.reportBean);
      }

        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setTotal(3);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(3);
            EventBus.getDefault().post(event);
        }
    }

    public static void sendAdvertProgress(AdvertModel model,int progress) {
        if (model == null) {
            return;
        }
        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setState(progress);
            event.setTotal(8);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(8);
            EventBus.getDefault().post(event);
        }
    }

    public static void sendDownloadComplete(AdvertModel model) {
        if (model == null) {
            return;
        }
       if (model.reportEvent!=null) { model.reportEvent.onDownloadSuccess(model.reportBean);}
        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setTotal(4);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(4);
            EventBus.getDefault().post(event);
        }
    }

    public static void sendInstallBegin(AdvertModel model) {
        if (model == null) {
            return;
        }
       if (model.reportEvent!=null){ model.reportEvent.onInstallStart(model.reportBean);}

        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setTotal(6);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(6);
            EventBus.getDefault().post(event);
        }
    }

    public static void sendInstallComplete(AdvertModel model) {
        if (model == null) {
            return;
        }
      if (model.reportEvent!=null) { model.reportEvent.onInstallSuccess(model.reportBean);}

        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setTotal(5);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(5);
            EventBus.getDefault().post(event);
        }
    }

    public static void sendAppActivation(AdvertModel model) {
        if (model == null) {
            return;
        }
        if (model.reportEvent!=null) {
            model.reportEvent.onAppStart(model.reportBean);
        }
        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setProgress(model.advertType);
            event.setTotal(7);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(7);
            EventBus.getDefault().post(event);
        }
    }



}
