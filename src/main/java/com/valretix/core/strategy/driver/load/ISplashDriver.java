package com.valretix.core.strategy.driver.load;

public interface ISplashDriver {
    /** Every candidate's blocks failed to load. */
    void onAllLoadedFailed();
}
