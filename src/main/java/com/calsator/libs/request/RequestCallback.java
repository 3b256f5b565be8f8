package com.calsator.libs.request;

public interface RequestCallback {

    /**
     * 请求成功
     *
     * @param callbackTag 回调标志{@link BaseRequest#sendGet(int, String, java.util.Map, RequestCallback)}
     * @param json        响应文档
     */
    void onSuccess(int callbackTag, String json);

    /**
     * 请求失败
     *
     * @param callbackTag  回调标志{@link BaseRequest#sendPostJson(int, String, String, RequestCallback)}
     * @param errorCode    状态码
     * @param errorMessage 错误描述
     */
    void onError(int callbackTag, int errorCode, String errorMessage);

}
