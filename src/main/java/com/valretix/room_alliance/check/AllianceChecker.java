/*
 * Declares what is checked for the Alliance channel: one supported type given as a class name,
 * while the class-name, manifest, metadata, resource and asset queries all return null rather than
 * empty collections, so callers must handle null.
 */
package com.valretix.room_alliance.check;

import com.valretix.core.check.IChecker;
import com.valretix.plugins.factory.Checker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Checker
public class AllianceChecker implements IChecker {
    @Override
    public String getName() {
        return "Alliance";
    }

    @Override
    public Collection<String> getSupportType() {
        // An immutable one-element list.
        return Collections.singletonList("com.valretix.core.stat.NewColorfulApi");
    }

    @Override
    public Collection<String> getClassName() {
        return null;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        return null;
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }
}
