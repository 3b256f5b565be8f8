package cn.norrovia.base;

/**
 * 请求超时任务（没有代码启动超时任务，停止无事可做）
 */
public class ULTimeOut {
    public static void stopTimeOutTask(String msg) {
    }
}
