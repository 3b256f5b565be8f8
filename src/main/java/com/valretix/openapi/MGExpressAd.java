package com.valretix.openapi;

import java.util.List;

public interface MGExpressAd {
    void load();

    interface ExpressAdLoadCallback {
        void onLoaded(List<?> ads);

        void onLoadFailed(int code, String msg);
    }
}
