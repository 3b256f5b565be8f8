package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏与 UL 模块之间的入口：持有游戏 Activity，创建模块，接收游戏调用，回调游戏
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";

    private static Activity gameActivity;
    private static NorroViaListener gameListener;
    private static final List<ULModuleBase> modules = new ArrayList<ULModuleBase>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 游戏 Activity 创建：记录 Activity 与回调，创建 UL 配置 "ul_modules" 所列模块
     */
    public static void onCreate(Activity activity, NorroViaListener listener) {
        gameActivity = activity;
        gameListener = listener;
        for (ULModuleBase module : ULConfig.createByName("ul_modules", ULModuleBase.class)) {
            addModule(module);
        }
    }

    public static void onDestroy() {
        for (ULModuleBase module : modules) {
            module.onDisposeModule();
        }
        modules.clear();
        gameActivity = null;
    }

    private static void addModule(ULModuleBase module) {
        modules.add(module);
        module.onInitModule();
    }

    /**
     * 广告模块：按各广告类型优先级注册监听
     */
    public static void addAdvModule(ULModuleBaseAdv module, HashMap<ULModuleBaseAdv.advType, Integer> advPriorityMap) {
        module.initModuleBaseAdv(advPriorityMap);
        addModule(module);
    }

    /**
     * 游戏调用 {"cmd":..., "data":{...}}
     */
    public static void callNorroVia(String msg) {
        JsonObject obj = JsonObject.readFrom(msg);
        String cmd = ULTool.GetJsonVal(obj, "cmd", "");
        JsonObject data = ULTool.GetJsonValObject(obj, "data", new JsonObject());
        if (!"/c/openAdv".equals(cmd)) {
            ULLog.w(TAG, "unknown cmd: " + cmd);
            return;
        }
        ULRequestManager.createRequestTask(msg);
        ULCallBackManager.getInstance().callBackInit(data);
        String type = ULModuleBaseAdv.getBaseAdvInfoTypeById(ULTool.GetJsonVal(data, "advId", ""));
        String name = "interstitial".equals(type) ? "Intersititial"
                : type.isEmpty() ? "" : type.substring(0, 1).toUpperCase() + type.substring(1);
        ULEventDispatcher.getInstance().dispatchEventWith("eventPrepareShow" + name + "Adv", data);
        if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + name + "Adv", data)) {
            ULCallBackManager.getInstance().callBackEixt(0, "", data);
        }
    }

    /**
     * 回调游戏
     */
    public static void JsonRpcCall(String cmd, JsonObject data) {
        JsonObject obj = new JsonObject();
        obj.add("cmd", cmd);
        obj.add("data", data);
        String msg = obj.toString();
        ULRequestManager.destroyRequestTask(msg);
        ULLog.d(TAG, "JsonRpcCall: " + msg);
        if (gameListener != null) {
            gameListener.onResponse(msg);
        }
    }
}
