// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int mCode;
    private final String mMsg;

    CSJAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
