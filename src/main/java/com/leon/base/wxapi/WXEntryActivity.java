/*
 * Receives WeChat's callback Intent for login and share requests, lets the SDK decode it, and
 * turns a login response into a WechatLoginEvent on the default EventBus. The activity closes
 * itself as soon as any response has been handled, so it shows no UI of its own.
 */
package com.leon.base.wxapi;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.event.WechatLoginEvent;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信相关回调
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, SPUtils.getInstance(this).getWechatAppId());
        // handleIntent decodes the Intent and calls onReq or onResp on this activity.
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("wx_entry_aty", "onReq: " + GsonUtil.objectToString(baseReq));
        // Requests coming from WeChat are only logged; neither case does anything.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {

                break;
            }
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {

                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("wx_entry_aty", "onResp: " + GsonUtil.objectToString(baseResp));
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                // The cast is valid only because the type is COMMAND_SENDAUTH; the code is
                // forwarded to subscribers, which are expected to exchange it for a login token.
                String code = ((SendAuth.Resp) baseResp).code;
                EventBus.getDefault().post(new WechatLoginEvent(code));
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {

                break;
            }
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: {

                break;
            }
            default:
                break;

        }
        // Runs after every response type, so share and mini-program responses also just close the
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
