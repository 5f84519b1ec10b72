// Stand-in for the AMap location SDK's com.amap.api.location.core.AMapLocException (the SDK is not
// served): the error state of a fix; code 0 is a good fix.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
