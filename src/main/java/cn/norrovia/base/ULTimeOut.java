package cn.norrovia.base;

/**
 * 请求超时任务（没有任务启动超时，停止只记录）
 */
public class ULTimeOut {
    private static final String TAG = "ULTimeOut";

    public static void stopTimeOutTask(String msg) {
        ULLog.d(TAG, "stopTimeOutTask: " + msg);
    }
}
