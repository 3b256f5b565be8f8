package com.valretix;

/** The order is API: the splash hands {@code ordinal()} to the app as its error code. */
public enum ValretixAdsError {
    ACTIVITY_ERROR,
    INITIALIZE_FAILED,
    REQUEST_CONFIG_FAILED,
    INTERNAL_ERROR,
    CONFIG_ERROR,
    SHOW_ERROR,
    THIRD_PARTY_ERROR,
    INVALID_ARGUMENT
}
