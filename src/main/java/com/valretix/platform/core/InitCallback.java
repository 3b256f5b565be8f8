package com.valretix.platform.core;

public interface InitCallback {
    void success();

    void fail(Throwable throwable);
}
