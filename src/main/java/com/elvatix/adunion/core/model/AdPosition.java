package com.elvatix.adunion.core.model;

public class AdPosition {

    public final String platformName;
    public final String positionId;
    public final String auPositionId;

    public AdPosition(String platformName, String positionId, String auPositionId) {
        this.platformName = platformName;
        this.positionId = positionId;
        this.auPositionId = auPositionId;
    }
}
