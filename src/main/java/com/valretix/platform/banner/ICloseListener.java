package com.valretix.platform.banner;

public interface ICloseListener {
    void onClosed();
}
