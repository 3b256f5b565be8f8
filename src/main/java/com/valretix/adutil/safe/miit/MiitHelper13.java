/*
 * Adapts the com.bun.miitmdid SDK to BaseMiiHelper for reading device ids. init loads the library
 * through JLibrary and registers this object as the IIdentifierListener via MdidSdkHelper.InitSdk.
 * The SDK later calls OnSupport, which copies OAID, VAID and AAID into an APPIDS and passes it to
 * the base class's listener. getDeviceIds calls DirectCall and only logs the value it returns.
 */
package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.common.utils.LogUtil;

public class MiitHelper13 extends BaseMiiHelper implements IIdentifierListener {
    @Override
    public void init(Context con) throws Exception {
        JLibrary.InitEntry(con);
        this.CallFromReflect(con);
    }
    @Override
    public void getDeviceIds(Context con) {
        int nres = this.DirectCall(con);
        LogUtil.d(this.getClass().getSimpleName(),"return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        return 0;
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier _supplier) {
        // A null supplier still gives the listener one callback, carrying an empty APPIDS.
        if (_supplier == null) {
            if (_listener != null) {
                _listener.onCatch(new APPIDS());
            }
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(supported ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idsStr = builder.toString();
        // The supported flag is not copied into APPIDS; the ids are passed on even when supported
        // is false.
        if (_listener != null){
            APPIDS ids = new APPIDS();
            ids.setAAID(aaid);ids.setOAID(oaid);ids.setVAID(vaid);
            _listener.onCatch(ids);
        }

    }
}
