package com.elvatix.adunion.core.registry;

import java.util.ArrayList;
import java.util.List;

public class AdTypeRegistry {

    private static List<String> adTypes = new ArrayList<>();

    public static void setAdTypes(List<String> names) {
        adTypes = names;
    }

    public static Iterable<String> getAdTypes() {
        return adTypes;
    }
}
