package com.valretix.core.strategy.driver.load;

import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;

public class SplashDataParser {
    public static boolean isEmpty(AggregationConfigParser.RealConfig config) {
        return config == null || config.getBlocks().isEmpty();
    }

    public static boolean match(AggregationConfigParser.RealConfig config, String ourBlockID) {
        return config.getOurBlockId().equals(ourBlockID);
    }

    public static List<SplashBlock> from(AggregationConfigParser.RealConfig config) {
        List<SplashBlock> blocks = new ArrayList<>();
        for (AggregationConfigParser.Block block : config.getBlocks()) {
            blocks.add(new SplashBlock(block));
        }
        return blocks;
    }
}
