package cn.norrovia.base.myinterface;

import android.app.Activity;

/**
 * 原生广告项提供者
 */
public interface ULINativeAdvItemProvider {
    ULINativeAdvItem getItem(Activity activity, String param, ULINativeAdvItemCallback callback);
}
