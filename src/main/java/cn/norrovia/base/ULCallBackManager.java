package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告回调管理类
 *
 */
public class ULCallBackManager {
    /**
     * 日志标识
     */
    private static final String TAG = "ULCallBackManager";

    /**
     * 回调重复检查，表 广告拒绝再次回调 key：requestSerialNum  value：boolean
     */
    private HashMap<Integer, Boolean> advRefuseCallBackMap;
    /**
     * 已收到的回调列表 key：requestSerialNum  value：回调记录
     */
    private HashMap<Integer, ArrayList<CallBack>> advCallBackMap;
    /**
     * 请求数据 key：requestSerialNum  value：请求内容
     */
    private HashMap<Integer, JsonObject> advRequestSerialNumDataMap;

    /**
     * 单例
     */
    private static ULCallBackManager instance = null;

    public ULCallBackManager() {
        if (advRefuseCallBackMap == null) {
            advRefuseCallBackMap = new HashMap<Integer, Boolean>();
        }
        if (advCallBackMap == null) {
            advCallBackMap = new HashMap<Integer, ArrayList<CallBack>>();
        }
        if (advRequestSerialNumDataMap == null) {
            advRequestSerialNumDataMap = new HashMap<Integer, JsonObject>();
        }
    }

    public static ULCallBackManager getInstance() {
        if (instance == null) {
            instance = new ULCallBackManager();
        }
        return instance;
    }

    /**
     * 回调退出广告
     *
     * @param status 返回值
     * @param msg    文字
     * @param json   带到回调中
     */
    public void callBackEixt(int status, String msg, JsonObject json) {
        String id = ULTool.GetJsonVal(json, "advId", "");
        String userData = ULTool.GetJsonVal(json, "userData", "");
        int requestSerialNum = ULTool.GetJsonValInt(json, "requestSerialNum", -1);

        JsonObject data = new JsonObject();
        data.add("code", status);
        data.add("msg", msg);
        data.add("advId", id);
        data.add("userData", userData);
        data.add("requestSerialNum", requestSerialNum);

        ULLog.d(TAG, "openAdv:----end:" + data.toString());
        NorroViaManager.JsonRpcCall("/c/openAdvResult", data);
    }

    /**
     * 当点击的时候的回调
     *
     * @param status 返回值
     * @param msg    文字
     * @param json   带到回调中
     */
    public void clickCallBack(int status, String msg, JsonObject json) {
        String id = ULTool.GetJsonVal(json, "advId", "");
        String userData = ULTool.GetJsonVal(json, "userData", "");

        JsonObject data = new JsonObject();
        data.add("code", status);
        data.add("msg", msg);
        data.add("advId", id);
        data.add("userData", userData);

        ULLog.d(TAG, "openAdv:----end:" + data.toString());
        NorroViaManager.JsonRpcCall("/c/clickAdvResult", data);
    }

    /**
     * 添加回调
     * 回调重复检查，每个类型的只允许回调一遍
     *
     * @param className 分组标识
     * @param msg       提示消息
     * @param type      回调类型
     * @param json      数据内容
     */
    public void callBackEntry(String className, String msg, CallBackType type, JsonObject json) {
        ULLog.i(TAG, msg + "; type:" + type.name());

        if (json == null) {
            ULLog.e(TAG, "无效回调直接返回!");
            return;
        }

        int requestSerialNum = ULTool.GetJsonValInt(json, "requestSerialNum", -1);

        Boolean refuseCallBackObj = advRefuseCallBackMap.get(requestSerialNum);
        // 已标记拒绝，即不再接受之后的回调
        if (refuseCallBackObj != null && refuseCallBackObj) {
            ULLog.e(TAG, "不再接受后续回调!");
            return;
        }

        if (refuseCallBackObj == null) {
            advRefuseCallBackMap.put(requestSerialNum, false);
        }

        // 记录回调，用于重复检查
        ArrayList<CallBack> callBacks = advCallBackMap.get(requestSerialNum);
        if (callBacks == null) {
            ArrayList<CallBack> childList = new ArrayList<CallBack>();
            childList.add(new CallBack(type, json));
            advCallBackMap.put(requestSerialNum, childList);
        } else {
            callBacks.add(new CallBack(type, json));
        }


        handleCallBack(type, json);
    }

    /**
     * 初始化回调参数
     *
     * @param json 回调内容
     */
    public void callBackInit(JsonObject json) {
        int requestSerialNum = ULTool.GetJsonValInt(json, "requestSerialNum", -1);
        advRequestSerialNumDataMap.put(requestSerialNum, json);
        advRefuseCallBackMap.put(requestSerialNum, false);
    }

    private void handleCallBack(CallBackType type, JsonObject json) {
        String id = ULTool.GetJsonVal(json, "advId", "");
        String advType = ULModuleBaseAdv.getBaseAdvInfoTypeById(id);
        int requestSerialNum = ULTool.GetJsonValInt(json, "requestSerialNum", -1);

        ArrayList<CallBack> callBacks = advCallBackMap.get(requestSerialNum);
        switch (advType) {
            // 视频
            case "video":
                // 显示了
                if (type == CallBackType.show) {
                    // 是否重复回调
                    if (isRepeatCallBack(callBacks, CallBackType.show)) {
                        return;
                    }
                    if (!("splash".equals(advType))) {
                        callBackEixt(1, "show adv success", json);
                    }
                }
                // 当点击了
                if (type == CallBackType.clicked) {
                    // 是否重复回调
                    if (isRepeatCallBack(callBacks, CallBackType.clicked)) {
                        return;
                    }

                    if (!("splash".equals(advType))) {
                        clickCallBack(1, "show adv clicked", json);
                    }
                }
                // 当失败了
                else if (type == CallBackType.timeout || type == CallBackType.failed) {
                    // 是否重复回调
                    if (isRepeatCallBack(callBacks, CallBackType.failed)) {
                        return;
                    }

                    if (!("splash".equals(advType))) {
                        callBackEixt(0, "", json);
                    }
                } else {
                    // 为空
                    if (callBacks == null || callBacks.size() == 0) {
                        return;
                    }
                }
                break;
            default:
                // 显示了
                if (type == CallBackType.show) {
                    // 是否重复回调
                    if (isRepeatCallBack(callBacks, CallBackType.show)) {
                        return;
                    }
                    JsonObject data = new JsonObject();
                    data.add("advId", id);
                    data.add("requestSerialNum", requestSerialNum);
                    JsonObject resultMsg = new JsonObject();
                    resultMsg.add("cmd", "/c/openAdvResult");
                    resultMsg.add("data", data);
                    ULTimeOut.stopTimeOutTask(resultMsg.toString());
                }
                // 当点击了
                if (type == CallBackType.clicked) {
                    clickCallBack(1, "show adv clicked", json);
                    callBackEixt(1, "show adv success", json);
                    advRefuseCallBackMap.put(requestSerialNum, true);
                }
                // 当关闭回调
                else if (type == CallBackType.close) {
                    ArrayList<Object> types = new ArrayList<Object>();
                    for (CallBack item : callBacks) {
                        types.add(item.getType());
                    }

                    // 是否展示过广告
                    if (types.contains(CallBackType.show)) {
                        callBackEixt(1, "show adv success", json);
                        advRefuseCallBackMap.put(requestSerialNum, true);
                    } else {
                        callBackEixt(0, "", json);
                        advRefuseCallBackMap.put(requestSerialNum, true);
                    }
                }
                // 当失败了
                else if (type == CallBackType.timeout || type == CallBackType.failed) {
                    callBackEixt(0, "", json);
                    advRefuseCallBackMap.put(requestSerialNum, true);
                } else {
                    // 为空
                    if (callBacks == null || callBacks.size() == 0) {
                        return;
                    }
                }
        }
    }

    /**
     * 是否已经回调过了，重复回调,比如 回调2次之类的
     *
     * @param callBacks 回调
     * @param type      类型（failed 时超时也算在内）
     * @return 是否重复
     */
    private boolean isRepeatCallBack(ArrayList<CallBack> callBacks, CallBackType type) {
        int num = 0;
        for (CallBack item : callBacks) {
            if (item.getType() == type || (type == CallBackType.failed && item.getType() == CallBackType.timeout)) {
                num++;
            }
        }
        return num > 1;
    }

    /**
     * 回调记录
     */
    private class CallBack {
        /**
         * 回调类型
         */
        private CallBackType type;
        /**
         * 回调数据
         */
        private JsonObject data;

        public CallBack(CallBackType type, JsonObject data) {
            this.type = type;
            this.data = data;
        }

        public CallBackType getType() {
            return type;
        }

        public void setType(CallBackType type) {
            this.type = type;
        }

        public JsonObject getData() {
            return data;
        }

        public void setData(JsonObject data) {
            this.data = data;
        }
    }

    /**
     * 回调枚举类型
     */
    public enum CallBackType {
        success,
        failed,
        cancel,
        clicked,
        close,
        timeout,
        ready,
        show;
    }
}
