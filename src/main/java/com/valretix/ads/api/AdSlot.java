package com.valretix.ads.api;

public class AdSlot {
    private final String mBlockId;

    public AdSlot(String blockId) {
        mBlockId = blockId;
    }

    public String getBlockId() {
        return mBlockId;
    }
}
