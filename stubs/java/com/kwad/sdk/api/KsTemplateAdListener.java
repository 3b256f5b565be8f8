// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsTemplateAdListener): the template ad load callbacks.
package com.kwad.sdk.api;

import java.util.List;

public interface KsTemplateAdListener {
    void onTemplateAdLoad(List<KsTemplateAd> ads);

    void onError(int code, String msg);
}
