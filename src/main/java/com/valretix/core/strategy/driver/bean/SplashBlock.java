package com.valretix.core.strategy.driver.bean;

import com.valretix.core.bean.AggregationConfigParser;

/** One third-party block of a splash config entry. */
public class SplashBlock {
    private final AggregationConfigParser.Block mBlock;

    public SplashBlock(AggregationConfigParser.Block block) {
        mBlock = block;
    }

    public String getThirdPartyName() {
        return mBlock.getThirdPartyName();
    }

    public String getAppKey() {
        return mBlock.getAppKey();
    }

    public String getAppSecret() {
        return mBlock.getAppSecret();
    }

    public String getThirdPartyBlockID() {
        return mBlock.getThirdPartyBlockID();
    }

    public String getOurBlockID() {
        return mBlock.getOurBlockID();
    }

    public boolean isPriority() {
        return mBlock.isPriority();
    }

    public int getRate() {
        return mBlock.getRate();
    }

    public int getShowNumber() {
        return mBlock.getShowNumber();
    }
}
