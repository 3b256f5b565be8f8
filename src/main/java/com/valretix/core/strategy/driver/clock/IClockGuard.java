package com.valretix.core.strategy.driver.clock;

public interface IClockGuard {
    /** @param event the alarm's event: 2 config time-out, 4 ad load time-out */
    void onAlarm(int event);
}
