/*
 * Receives WeChat's payment callback, turns the SDK's errCode into a success flag and a message,
 * and posts them as a WxPayResultEvent on the default EventBus before closing.
 */
package com.leon.base.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.leon.base.event.WxPayResultEvent;
import com.leon.base.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same stored app id as the payment methods in WxAliUtils.
        iwxapi = WXAPIFactory.createWXAPI(this, SPUtils.getInstance(this).getWechatAppId());//自己的appid
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("wx_pay_aty", "onReq " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wx_pay_aty", "onResp: " + resp.errCode);
        String msg = "";
        // For example, errCode -2 gives the cancel message, -1 the failure message, 0 the success
        // message, and any other value falls to the generic error text.
        switch (resp.errCode) {

            case -2:
                msg = "用户取消支付";
                break;
            case -1:
                msg = "支付失败";
                break;
            case 0:
                msg = "支付成功";
                break;

            default:
                msg = "其他错误";
                break;
        }
        // Success is true only for errCode 0, so both cancel and failure are posted as false.
        EventBus.getDefault().post(new WxPayResultEvent(resp.errCode == 0, msg));
        finish();

    }
}
