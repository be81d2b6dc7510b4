// Stand-in for the Samsung in-app purchase library (no registry serves it): a result code (0 is success, 1 user cancel) and its texts.
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
    private final int errorCode;
    private final String errorString;
    private final String errorDetailsString;

    public ErrorVo(int errorCode, String errorString, String errorDetailsString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.errorDetailsString = errorDetailsString;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorString() { return errorString; }
    public String getErrorDetailsString() { return errorDetailsString; }

    public String dump() {
        return "errorCode:" + errorCode + ", errorString:" + errorString + ", errorDetailsString:" + errorDetailsString;
    }
}
