// Stand-in for the Sigmob base SDK's event reporter: there is no report server here, so events are only logged.
package com.sigmob.sdk.base.common.report;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;

public final class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(BaseAdUnit adUnit, String logType, int adType, String placementId, String event,
                       Map<String, String> body) {
        SigmobLog.d("report " + logType + " " + event + " ad_type=" + adType + " placement=" + placementId
                + " request=" + (adUnit == null ? null : adUnit.getRequest_id()) + " " + body);
    }
}
