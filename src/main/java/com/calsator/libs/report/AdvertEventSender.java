/*
 * Turns each step of an ad's download-and-install lifecycle into notifications. For a non-null
 * AdvertModel, the step is first passed to the model's reportEvent listener together with its
 * reportBean, and then an event is posted on the default EventBus. Models with advertType 6 get a
 * DownInstallEvent that carries the type and the stage. Every other type gets an AdvertEvent with
 * the type in first and the stage in second. The stage codes are 3 for download start, 4 for
 * download complete, 6 for install start, 5 for install complete, 7 for app open and 8 for
 * progress; codes 3 to 7 are the same ones VideoReportEvent.markEventSent accepts.
 */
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

    /**
     * A null model is dropped silently. The listener call runs before the bus post, so the
     * listener has already been told of the step when the event is posted to subscribers.
     */
    public static void sendDownloadStart(AdvertModel model) {
        if (model == null) {
            return;
        }
      if (model.reportEvent!=null){
          model.reportEvent.onDownloadStart(model.reportBean);
      }

        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setAdvertType(model.advertType);
            event.setStage(3);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(3);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Progress never reaches reportEvent. Only the DownInstallEvent for type 6 carries the
     * percent; an AdvertEvent for any other type reports stage 8 without the value.
     */
    public static void sendAdvertProgress(AdvertModel model,int progress) {
        if (model == null) {
            return;
        }
        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setAdvertType(model.advertType);
            event.setPercent(progress);
            event.setStage(8);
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
            event.setAdvertType(model.advertType);
            event.setStage(4);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(4);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Install start uses stage 6 while install complete uses 5, so subscribers must compare exact
     * codes rather than assume the numbers rise with each step.
     */
    public static void sendInstallBegin(AdvertModel model) {
        if (model == null) {
            return;
        }
       if (model.reportEvent!=null){ model.reportEvent.onInstallStart(model.reportBean);}

        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setAdvertType(model.advertType);
            event.setStage(6);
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
            event.setAdvertType(model.advertType);
            event.setStage(5);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(5);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * App open is stage 7. Like every other step except progress, it notifies the listener before
     * posting.
     */
    public static void sendAppActivation(AdvertModel model) {
        if (model == null) {
            return;
        }
        if (model.reportEvent!=null) {
            model.reportEvent.onAppStart(model.reportBean);
        }
        if (model.advertType == 6) {
            DownInstallEvent event = new DownInstallEvent();
            event.setAdvertType(model.advertType);
            event.setStage(7);
            EventBus.getDefault().post(event);
        }else{
            AdvertEvent event = new AdvertEvent();
            event.setFirst(model.advertType);
            event.setSecond(7);
            EventBus.getDefault().post(event);
        }
    }



}
