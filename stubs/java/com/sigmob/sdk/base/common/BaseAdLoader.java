// Stand-in for the Sigmob base SDK's BaseAdLoader: keeps the ad unit of a load, checks it before loading the
// material, and registers itself under its broadcast id on show so that AdActivity can report back to it.
package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdLoader {

    private static final Map<Long, BaseAdLoader> SHOWING = new HashMap<>();

    protected AdLoader.Listener loadListener;
    protected BaseAdUnit currentAdUnit;
    protected long broadcastIdentifier;

    protected BaseAdLoader(AdLoader.Listener listener) {
        this.loadListener = listener;
    }

    protected abstract boolean isAdUnitValid(BaseAdUnit adUnit);

    protected abstract void loadMaterial(Context context, AdLoader.Listener listener);

    public void loadAd(Context context, Map<String, Object> localExtras, BaseAdUnit adUnit) {
        currentAdUnit = adUnit;
        Object id = localExtras == null ? null : localExtras.get("broadcastIdentifier");
        if (id instanceof Long) {
            broadcastIdentifier = (Long) id;
        }
        if (adUnit != null && isAdUnitValid(adUnit)) {
            loadMaterial(context, loadListener);
        } else if (loadListener != null) {
            loadListener.onAdLoadFailed(adUnit, "invalid ad unit");
        }
    }

    public void showAd(Context context, BaseAdUnit adUnit, Map<String, Object> localExtras) {
        synchronized (SHOWING) {
            SHOWING.put(broadcastIdentifier, this);
        }
    }

    public void destroy() {
        synchronized (SHOWING) {
            if (SHOWING.get(broadcastIdentifier) == this) {
                SHOWING.remove(broadcastIdentifier);
            }
        }
    }

    static AdLoader.Listener listenerFor(long broadcastIdentifier) {
        synchronized (SHOWING) {
            BaseAdLoader loader = SHOWING.get(broadcastIdentifier);
            return loader == null ? null : loader.loadListener;
        }
    }
}
