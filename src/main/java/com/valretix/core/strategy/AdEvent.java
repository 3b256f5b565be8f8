package com.valretix.core.strategy;

/** An ad event: 1 loaded [List], 2 load failed [AdError], 3 bind, 4 show, 5 click, -1 error [data, AdError]. */
public class AdEvent {
    private final int mType;
    private final Object[] mExtras;

    public AdEvent(int type, Object... extras) {
        mType = type;
        mExtras = extras;
    }

    public int getType() {
        return mType;
    }

    public Object[] getExtras() {
        return mExtras;
    }
}
