package com.elvatix.adunion.core.model;

public class PlatformData {

    private final String name;
    private final String channelAppId;
    private final String channelSecretKey;

    public PlatformData(String name, String channelAppId, String channelSecretKey) {
        this.name = name;
        this.channelAppId = channelAppId;
        this.channelSecretKey = channelSecretKey;
    }

    @Override
    public String toString() {
        return "PlatformData{name=" + name + ", channelAppId=" + channelAppId
            + ", channelSecretKey=" + channelSecretKey + "}";
    }
}
