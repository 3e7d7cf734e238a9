// Plain stand-in for the WeChat open SDK (sign-in and pay), written for this project: WeChat is never
// installed here, so nothing is sent and the code's not-installed paths run.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only errCode, no extData.
 */
public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
