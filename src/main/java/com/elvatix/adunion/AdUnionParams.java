package com.elvatix.adunion;

public class AdUnionParams {

    private final String appId;

    private AdUnionParams(Builder builder) {
        this.appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        /** Nothing in the SDK reads a debug flag. */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public AdUnionParams build() {
            return new AdUnionParams(this);
        }
    }
}
