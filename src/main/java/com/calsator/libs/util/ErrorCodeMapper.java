package com.calsator.libs.util;

import com.calsator.libs.config.ErrorCode;

/**
 * Maps a server-side numeric error code to the SDK's ErrorCode enum; codes without a case fall
 * through to NETWORK_ERROR.
 */
public class ErrorCodeMapper {

    /**
     * 获取本地错误码
     */
    public static ErrorCode toErrorCode(int remoteErrorCodeRaw, String message) {

        // Several codes share one result: 1, 4 and 100 are service errors; 400, 407 and 409 are
        // parameter errors. Any code without a case, such as 200 or 500, falls through to
        // NETWORK_ERROR, the same result as -100.
        switch (remoteErrorCodeRaw) {
            case 1:
                return ErrorCode.SERVICE_ERROR;
            case 4:
                return ErrorCode.SERVICE_ERROR;
            case 100:
                return ErrorCode.SERVICE_ERROR;
            case 2:
                return ErrorCode.SERVICE_ILLEGAL_ACCESS;
            case 403:
                return ErrorCode.SERVICE_SIGN_ERROR;
            case 405:
                return ErrorCode.SERVICE_INIT_ERROR;
            case 407:
            case 409:
            case 400:
                return ErrorCode.PARAMS_ERROR;
            case 408:
                return ErrorCode.SERVICE_TIMEOUT;
            case -99:
                return ErrorCode.SERVICE_CROWDING;    //拥挤
            case -100:
                return ErrorCode.NETWORK_ERROR;
            case -101:
                return ErrorCode.JSON_ERROR;   //json解析错误
            case -1:
                return ErrorCode.SERVICE_SYSTEM_BUSY; //系统繁忙
            default:
        }
        return ErrorCode.NETWORK_ERROR;
    }

}
