// Stand-in for the Sigmob base SDK's SigmobError: the errors the callers report, with a code each.
package com.sigmob.sdk.base.models;

public enum SigmobError {
    ERROR_SIGMOB_REQUEST(1001),
    ERROR_SIGMOB_AD_PLAY(1002),
    ERROR_SIGMOB_FILE_DOWNLOAD(1003);

    private final int errorCode;

    SigmobError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
