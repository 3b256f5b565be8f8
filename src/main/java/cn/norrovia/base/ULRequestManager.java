/*
 * Tracks pending ad-open requests per ad id as lists of serial numbers. createRequestTask adds a
 * serial number for "/c/openAdv" messages, destroyRequestTask removes one for "/c/openAdvResult"
 * messages, and getRequestTaskState reports whether any remain. Both paths ignore ad id "999". All
 * state sits in one static, unsynchronized map.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

public class ULRequestManager {
    private static final String TAG = "ULRequestManager";

    /**
     * Keys are "cmd_advId", for example "/c/openAdv_12". Values are serial numbers as strings, and
     * duplicates are allowed.
     */
    private static HashMap<String, ArrayList<String>> requestTaskingMap = new HashMap<String, ArrayList<String>>();

    /**
     * 创建请求任务
     *
     * @param _msg
     */
    public static void createRequestTask(String _msg) {
        // Expects JSON with a string "cmd" and an object "data". Any other cmd is ignored.
        JsonObject obj = JsonObject.readFrom(_msg);
        String cmd = obj.get("cmd").asString();
        JsonValue dataObj = obj.get("data");
        if ("/c/openAdv".equals(cmd)) {
            createAdvRequestTask(cmd, dataObj.asObject());
        }
    }

    /**
     * 创建广告请求任务
     *
     * @param cmd
     * @param data
     */
    private static void createAdvRequestTask(String cmd, JsonObject data) {
        String advid = ULTool.GetJsonVal(data, "advId", "");
        if ("999".equals(advid))
            return;
        String key = cmd + "_" + advid;
        // A missing serial becomes "-1". Two such requests add two "-1" entries, and each result
        // removes one.
        String serialNum = String.valueOf(ULTool.GetJsonValInt(data, "requestSerialNum", -1));// 根据serialNum区分不同请求
        ArrayList<String> taskList = requestTaskingMap.get(key);
        if (taskList == null) {
            taskList = new ArrayList<String>();
            ULLog.i(TAG, "添加广告请求：" + key + "_" + serialNum);
            taskList.add(serialNum);
            requestTaskingMap.put(key, taskList);
        } else {
            ULLog.i(TAG, "添加广告请求：" + key + "_" + serialNum);
            taskList.add(serialNum);
        }
    }

    /**
     * 获取当前任务状态
     *
     * @param cmd
     * @param json
     * @return
     */
    public static Boolean getRequestTaskState(String cmd, JsonObject json) {
        // The caller supplies cmd. Only "/c/openAdv" matches keys created in this class.
        String advid = ULTool.GetJsonVal(json, "advId", "");
        String key = cmd + "_" + advid;
        ArrayList<String> taskList = requestTaskingMap.get(key);
        if (taskList != null && taskList.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * 删除请求任务
     *
     * @param _msg
     */
    public static void destroyRequestTask(String _msg) {
        JsonObject obj = JsonObject.readFrom(_msg);
        String cmd = obj.get("cmd").asString();
        JsonValue dataObj = obj.get("data");
        if ("/c/openAdvResult".equals(cmd)) {
            stopAdvRequestTask(dataObj.asObject());
        }
    }

    /**
     * 删除广告请求任务
     *
     * @param data
     */
    private static void stopAdvRequestTask(JsonObject data) {
        String advid = ULTool.GetJsonVal(data, "advId", "");
        if ("999".equals(advid))
            return;
        // Built from the fixed command so it matches the key createAdvRequestTask produced.
        String key = "/c/openAdv_" + advid;
        String serialNum = String.valueOf(ULTool.GetJsonValInt(data, "requestSerialNum", -1));
        ArrayList<String> taskList = requestTaskingMap.get(key);
        // Results for ad ids with no pending requests are ignored.
        if (taskList == null || taskList.size() < 1)
            return;
        else {
            ULLog.i(TAG, "移除广告请求：" + key + "_" + serialNum);
            // remove(Object) drops only the first equal string, and an unknown serial leaves the
            // list unchanged. Empty lists stay in the map, which is why getRequestTaskState checks
            // the size.
            taskList.remove(serialNum);
        }
    }
}
