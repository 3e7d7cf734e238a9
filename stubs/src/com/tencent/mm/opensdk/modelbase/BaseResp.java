// Plain stand-in for the WeChat open SDK (sign-in and pay), written for this project: WeChat is never
// installed here, so nothing is sent and the code's not-installed paths run.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        // Only errCode is read here.
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }
}
