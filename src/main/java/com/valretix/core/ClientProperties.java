package com.valretix.core;

import android.content.Context;

public class ClientProperties {
    /** The application context, set by ValreTixAdSDK.init. */
    public static Context sApplicationContext;
}
