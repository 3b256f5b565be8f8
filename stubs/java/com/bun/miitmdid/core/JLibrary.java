// Stand-in for the MSA (MIIT mobile security alliance) id SDK (com.bun.miitmdid.core.JLibrary): the SDK's entry,
// which must run before MdidSdkHelper.InitSdk. The MSA SDK also wants its config asset in the app: the project ships
// a plain src/main/assets/supplierconfig.json for it; only its presence is checked (on our side, by MiitInfo13).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context sContext;

    public static void InitEntry(Context context) {
        sContext = context.getApplicationContext();
    }
}
