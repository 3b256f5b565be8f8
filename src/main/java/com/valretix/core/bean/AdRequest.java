package com.valretix.core.bean;

/** One request of a feed adapter: our block id and the app's request params (a FeedAdParams). */
public class AdRequest {
    private final String mOurBlockId;
    private final Object mAdRequestParams;

    public AdRequest(String ourBlockId, Object adRequestParams) {
        mOurBlockId = ourBlockId;
        mAdRequestParams = adRequestParams;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    public Object getAdRequestParams() {
        return mAdRequestParams;
    }
}
