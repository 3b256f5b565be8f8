// Stand-in for the Sigmob base SDK's BaseAdUnit: one ad of an ad server answer (built by AdRequestClient).
package com.sigmob.sdk.base.models;

import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;

import java.io.Serializable;

public class BaseAdUnit implements Serializable {
    private final String requestId;
    private final String adslotId;
    private final String crid;
    private final MaterialMeta material;

    public BaseAdUnit(String requestId, String adslotId, String crid, MaterialMeta material) {
        this.requestId = requestId;
        this.adslotId = adslotId;
        this.crid = crid;
        this.material = material;
    }

    public String getRequest_id() {
        return requestId;
    }

    public String getadslot_id() {
        return adslotId;
    }

    public String getCrid() {
        return crid;
    }

    public MaterialMeta getMaterial() {
        return material;
    }
}
