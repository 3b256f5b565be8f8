// Stand-in for the Sigmob base SDK's NetworkManager: hands out the one material download queue.
package com.sigmob.sdk.base.common;

import com.sigmob.volley.toolbox.g;

public final class NetworkManager {

    private static final g DOWNLOAD_QUEUE = new g();

    public static g getDownloadQueue() {
        return DOWNLOAD_QUEUE;
    }
}
