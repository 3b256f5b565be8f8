package com.valretix.adutil.safe.info;

import com.valretix.adutil.safe.base.BaseInfo;

/** The MSA (MIIT) id SDK 1.0.13: its config asset and the classes MiitHelper13 calls. */
public class MiitInfo13 extends BaseInfo {
    @Override
    public String[] getAssert() {
        return new String[]{"supplierconfig.json"};
    }

    @Override
    public String[] getClassName() {
        return new String[]{"com.bun.miitmdid.core.JLibrary", "com.bun.miitmdid.core.MdidSdkHelper"};
    }
}
