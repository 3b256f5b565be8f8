// Stand-in for the Sigmob ad protocol's MaterialMeta: the material of an ad unit (its image address).
package com.sigmob.sdk.base.models.sigdsp.pb;

import java.io.Serializable;

public class MaterialMeta implements Serializable {
    public String image_src;
}
