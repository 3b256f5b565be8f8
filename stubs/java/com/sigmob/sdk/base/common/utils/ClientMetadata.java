// Stand-in for the Sigmob base SDK's ClientMetadata: only the user id a request carries (made once per process).
package com.sigmob.sdk.base.common.utils;

import java.util.UUID;

public final class ClientMetadata {

    private static String uid;

    public static synchronized void update() {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
    }

    public static synchronized String getUid() {
        return uid;
    }
}
