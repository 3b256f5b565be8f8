package com.elvatix.adunion.core.model;

import java.util.List;

public class AdPositionMeta {

    public final String auPositionId;
    public final List<AdPosition> adPositions;

    public AdPositionMeta(String auPositionId, List<AdPosition> adPositions) {
        this.auPositionId = auPositionId;
        this.adPositions = adPositions;
    }
}
