// Stand-in for the Sigmob base SDK's Constants: the report field names the callers use.
package com.sigmob.sdk.base.common;

public final class Constants {
    public static final String AD_TYPE = "ad_type";

    private Constants() {
    }
}
