// Stand-in for the Sigmob base SDK's report event names (lower-case, as "loadend" is also written literally).
package com.sigmob.sdk.base.common.report;

import java.util.Locale;

public enum ReportEvent {
    INIT, REQUEST, RESPOND, LOADEND;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
