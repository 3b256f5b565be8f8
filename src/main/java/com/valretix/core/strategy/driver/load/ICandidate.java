package com.valretix.core.strategy.driver.load;

import com.valretix.IValretixAdsListener;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.SplashClock;

/** A list of splash blocks tried one after another; when its blocks are used up the next candidate is tried. */
public interface ICandidate {
    boolean isInRequest();

    void next(ICandidate candidate);

    void setDriver(ISplashDriver driver);

    void setClock(SplashClock clock);

    /** False when neither this candidate nor the next has a block to load. */
    boolean requestAD(String ourBlockID, SplashRequestEnv env, IValretixAdsListener responder);
}
