package com.calsator.libs.service;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.util.AdLauncher;

public class FlashService extends AdService {

    public static void start(FlashBean bean, FlashReportEvent event) {
        AdLauncher.startAdService(QYSdk.getAppContext(), bean, event, FlashService.class);
    }
}
