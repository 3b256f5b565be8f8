/*
 * Serializable event with an int type, which QYDialogAd.onCallEvent switches on (4 for click, 5
 * for close), and a settable message.
 */
package com.calsator.libs.event;

import java.io.Serializable;

public class DialogCallbackEvent implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
