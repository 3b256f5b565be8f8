package com.valretix.ads.api;

public class FeedAdParams {
    private final String mBlockId;
    private final int mImageAcceptedWidth;
    private final int mImageAcceptedHeight;

    public FeedAdParams(String blockId, int imageAcceptedWidth, int imageAcceptedHeight) {
        mBlockId = blockId;
        mImageAcceptedWidth = imageAcceptedWidth;
        mImageAcceptedHeight = imageAcceptedHeight;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public int getImageAcceptedWidth() {
        return mImageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return mImageAcceptedHeight;
    }
}
