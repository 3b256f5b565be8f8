package com.elvatix.adunion.core.registry;

import java.util.ArrayList;
import java.util.List;

public class PlatformRegistry {

    private static List<String> platformNames = new ArrayList<>();

    public static void setPlatformNames(List<String> names) {
        platformNames = names;
    }

    public static Iterable<String> getPlatformNames() {
        return platformNames;
    }
}
