/*
 * Serializable event whose int position is fixed at construction; with no setter, it cannot change
 * afterwards.
 */
package com.calsator.libs.event;

import java.io.Serializable;

public class MediaVideoEvent implements Serializable {
    private int position;

    public MediaVideoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
