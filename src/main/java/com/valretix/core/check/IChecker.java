package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** What a channel needs in the app: classes, manifest entries, meta-data, assets, resources. */
public interface IChecker {
    String getName();

    Collection<String> getSupportType();

    Collection<String> getClassName();

    Collection<String> getManifestDeclare();

    Collection<String> getMetaData();

    Collection<String> getAssets();

    Map<String, List<String>> getResource();
}
