package com.valretix.core.strategy;

public interface AdEventListener {
    void onEvent(AdEvent event);
}
