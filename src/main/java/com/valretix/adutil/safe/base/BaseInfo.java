package com.valretix.adutil.safe.base;

/** What an id SDK needs in the app: asset files and classes (null: none). */
public abstract class BaseInfo {
    public abstract String[] getAssert();

    public abstract String[] getClassName();
}
