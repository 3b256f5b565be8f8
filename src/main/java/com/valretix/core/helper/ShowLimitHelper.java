package com.valretix.core.helper;

import java.util.HashMap;
import java.util.Map;

/** The shows counted per key (in memory, for this process) against a block's show cap. */
public class ShowLimitHelper {
    private static final Map<String, Integer> sShowCounts = new HashMap<>();

    public static String getKey(boolean priority, String ourBlockId, String thirdBlockId) {
        return (priority ? "priority_" : "rate_") + ourBlockId + "_" + thirdBlockId;
    }

    public static synchronized boolean outOfLimit(String key, int showNumber) {
        Integer count = sShowCounts.get(key);
        return count != null && count >= showNumber;
    }

    public static synchronized void addShowCount(String key) {
        Integer count = sShowCounts.get(key);
        sShowCounts.put(key, count == null ? 1 : count + 1);
    }
}
