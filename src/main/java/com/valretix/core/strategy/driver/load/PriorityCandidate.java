package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;

/** The priority blocks, in config order. */
public class PriorityCandidate extends BaseCandidate {

    public PriorityCandidate(List<SplashBlock> blocks, int type) {
        super(blocks, type);
    }

    @Override
    protected List<SplashBlock> order(List<SplashBlock> blocks) {
        List<SplashBlock> ordered = new ArrayList<>();
        for (SplashBlock block : blocks) {
            if (block.isPriority()) {
                ordered.add(block);
            }
        }
        return ordered;
    }
}
