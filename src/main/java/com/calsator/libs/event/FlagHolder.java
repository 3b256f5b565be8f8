/*
 * Mutable pair of boolean flags, enabled and visible, both false until set; setVisible's parameter
 * is named enabled but writes visible.
 */
package com.calsator.libs.event;

public class FlagHolder {
    private boolean enabled;
    private boolean visible;


    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean enabled) {
        this.visible = enabled;
    }
}
