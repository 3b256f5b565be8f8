package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * 模块基类
 */
public abstract class ULModuleBase {
    /**
     * 模块事件监听优先级
     */
    public int priority;

    public ULModuleBase() {
        priority = 0;
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String json);

    public abstract String onJsonRpcCall(String json);

    public abstract JsonObject onResultChannelInfo(JsonObject info);
}
