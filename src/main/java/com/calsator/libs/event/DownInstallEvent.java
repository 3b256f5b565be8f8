/*
 * Serializable record of an advert type, a stage and a percent, each a plain int set and read
 * through accessors; nothing here limits percent to any range.
 */
package com.calsator.libs.event;

import java.io.Serializable;

public class DownInstallEvent implements Serializable {

    private int advertType, stage;
    private int percent;

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
