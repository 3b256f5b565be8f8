package com.valretix.core.strategy.driver.load;

import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The blocks that are not priority blocks, drawn one after another weighted by their rate. */
public class RateCandidate extends PriorityCandidate {
    private final Random mRandom = new Random();

    public RateCandidate(List<SplashBlock> blocks, int type) {
        super(blocks, type);
    }

    @Override
    protected List<SplashBlock> order(List<SplashBlock> blocks) {
        List<SplashBlock> left = select(blocks, false);
        List<SplashBlock> ordered = new ArrayList<>();
        while (!left.isEmpty()) {
            int total = 0;
            for (SplashBlock block : left) {
                total += Math.max(block.getRate(), 0);
            }
            int draw = total > 0 ? mRandom.nextInt(total) : 0;
            int i = 0;
            while (i < left.size() - 1 && (draw -= Math.max(left.get(i).getRate(), 0)) >= 0) {
                i++;
            }
            ordered.add(left.remove(i));
        }
        return ordered;
    }
}
