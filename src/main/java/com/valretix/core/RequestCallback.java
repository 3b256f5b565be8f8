package com.valretix.core;

public interface RequestCallback {
    void onComplete(Object... data);

    void onError(int errorCode, String errorMsg);
}
