package com.calsator.libs.event;

import java.io.Serializable;

public class DownInstallEvent implements Serializable {

    private int progress, total;
    private int state;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
