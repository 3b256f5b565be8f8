package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.List;

/** The priority blocks, in config order. */
public class PriorityCandidate extends BaseCandidate {

    public PriorityCandidate(List<SplashBlock> blocks, int type) {
        super(blocks, type);
    }

    @Override
    protected List<SplashBlock> order(List<SplashBlock> blocks) {
        return select(blocks, true);
    }
}
