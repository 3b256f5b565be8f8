package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.model.AdPositionMeta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AdPositionCache {

    private static final Map<String, AdPositionMeta> cache = new ConcurrentHashMap<>();

    static void clear() {
        cache.clear();
    }

    static void put(String key, AdPositionMeta meta) {
        cache.put(key, meta);
    }

    static AdPositionMeta get(String key) {
        return cache.get(key);
    }
}
