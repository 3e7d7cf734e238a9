/*
 * Wraps the WeChat and Alipay SDKs for login, payment and link sharing behind one lazily created
 * singleton. WeChat login and share requests go through one cached IWXAPI built from the app id
 * stored in SPUtils, while each WeChat payment builds its own IWXAPI from the same stored id.
 * WeChat answers reach this app later, through WXEntryActivity (login) and WXPayEntryActivity
 * (payment), which report back over EventBus instead of returning here. Alipay payment runs on a
 * pool thread, and its result is handed back on the main thread through OnAlipayResultListener.
 */
package com.leon.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.leon.base.model.Share;
import com.leon.base.model.WxPay;
import com.leon.base.model.WxPayInfo;
import com.leon.base.widget.MyToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 第三方登录 微信，支付宝
 */
public class WxAliUtils {

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static WxAliUtils instance;
    private String TAG = getClass().getSimpleName();

    /**
     * Shared by wxSendReq and shareWX through getWx_api; stays null until the first of those
     * calls.
     */
    private IWXAPI wx_api = null;
    private LoginSuccessListener loginSuccessListener;

    private WxAliUtils() {

    }


    /**
     * Copies the server-signed order fields from WxPay into a PayReq unchanged and hands it to
     * WeChat; any exception is printed and swallowed, so callers get no error signal.
     */
    public void payWx(Context context, WxPay result) {
        try {
            // A new IWXAPI is made for every payment, with signature checking enabled, unlike the
            // cached instance from getWx_api, which is created with it disabled.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, SPUtils.getInstance(context).getWechatAppId(), true);
            msgApi.registerApp(SPUtils.getInstance(context).getWechatAppId());
            String appId = result.getAppid();
            String partnerId = result.getPartnerid();
            String prepayId = result.getPrepayid();
            String packageValue = result.getPackageX();
            String nonceStr = result.getNoncestr();
            String timeStamp = result.getTimestamp();
            String sign = result.getSign();
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.extData = "同传声译";
            request.sign = sign;
            // The returned flag only tells whether the request was handed to WeChat; the payment
            // outcome arrives later in WXPayEntryActivity.onResp.
            boolean isOk = msgApi.sendReq(request);
            Log.e(TAG, "微信支付结果:" + isOk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as payWx, but it reads WxPayInfo's getters and logs both the input and the built
     * PayReq.
     */
    public void wxPay(Context context, WxPayInfo wxPayInfo) {
        Log.e("wechat_pay", GsonUtil.objectToString(wxPayInfo));
        try {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, SPUtils.getInstance(context).getWechatAppId(), true);
            msgApi.registerApp(SPUtils.getInstance(context).getWechatAppId());
            String appId = wxPayInfo.getAppid();
            String partnerId = wxPayInfo.getPartnerId();
            String prepayId = wxPayInfo.getPrepayId();
            String packageValue = wxPayInfo.getPackageValue();
            String nonceStr = wxPayInfo.getNoncestr();
            String timeStamp = wxPayInfo.getTimestamp();
            String sign = wxPayInfo.getSign();
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.extData = "微信支付";
            request.sign = sign;
            Log.d("wechat_pay", "微信支付参数 " + GsonUtil.objectToString(request));
            boolean isOk = msgApi.sendReq(request);
            Log.d("wechat_pay", "是否拉起微信进行支付:" + isOk);
        } catch (Exception e) {
            Log.e("wechat_pay", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the payment runs on the executor from ThreadPoolUtils, and at most one
     * listener method fires afterwards.
     */
    public void aliPay(Activity activity, String info, OnAlipayResultListener listener) {
        try {
            ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why this runs on a pool
                    // thread rather than the caller's thread; the second argument asks the SDK to
                    // show its loading UI.
                    Map<String, String> result = new PayTask(activity).payV2(info, true);
                    Log.e("alipay_pay", "result " + GsonUtil.objectToString(result));
                    String resultStatus = result.get("resultStatus");
                    // A null or empty status, or a null listener, means no callback at all, so the
                    // caller is never told the outcome.
                    if (!TextUtils.isEmpty(resultStatus)) {
                        if (listener != null) {
                            // Listener methods are posted to the main looper, so UI code may run
                            // inside them.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, status "9000" calls onAlipaySuccess, "8000"
                                    // calls onAlipaying, and any other value, such as "6001",
                                    // calls onAlipayError.
                                    switch (resultStatus) {
                                        case "9000":
                                            listener.onAlipaySuccess();
                                            Log.d("alipay_pay", "支付成功");
                                            break;
                                        case "8000":
                                            listener.onAlipaying();
                                            Log.d("alipay_pay", "支付结果确认中");
                                            break;
                                        default:
                                            listener.onAlipayError();
                                            Log.d("alipay_pay", "支付失败");
                                            break;
                                    }
                                }
                            });

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WxAliUtils getInstance() {
        if (instance == null) {
            instance = new WxAliUtils();
        }
        return instance;
    }

    /**
     * Starts WeChat login with the user-info scope; the auth code comes back through
     * WXEntryActivity as a WechatLoginEvent, not through this method.
     */
    public void wxSendReq(Context context) {
        try {
            boolean isOk = getWx_api(context).registerApp(SPUtils.getInstance(context).getWechatAppId());
            Log.d("leon_log", "wechat_id " + SPUtils.getInstance(context).getWechatAppId());
            Log.d("leon_log", "wx register:" + isOk);
            // Without WeChat installed, the user sees a toast and no request is sent.
            if (!getWx_api(context).isWXAppInstalled()) {
                MyToast.show(context, "您还没有安装微信");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            getWx_api(context).sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with the application context so the cached API does not hold an Activity; the app id
     * is read only on this first creation, so a later change to the stored id does not reach the
     * cached instance.
     */
    public IWXAPI getWx_api(Context context) {
        if (wx_api == null) {
            wx_api = WXAPIFactory.createWXAPI(context.getApplicationContext(), SPUtils.getInstance(context).getWechatAppId(), false);
        }
        return wx_api;
    }

    /**
     * Ignores a null context and swallows any failure from shareWX.
     */
    public void share(Context context, Share sm, int code, int logo) {
        if (context == null) {
            return;
        }
        try {
            shareWX(context, sm, code, logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares sm's invitation link as a webpage card, using the drawable resource logo as the
     * thumbnail.
     */
    private void shareWX(Context context, Share sm, int code, int logo) {
        try {
            getWx_api(context).registerApp(SPUtils.getInstance(context).getWechatAppId());
            if (!getWx_api(context).isWXAppInstalled()) {
                Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            TypedValue value = new TypedValue();
            // Opening the raw resource fills value with the density of the matching resource
            // bucket; the stream is closed at once because only that metadata is needed.
            context.getResources().openRawResource(logo, value).close();
            options.inTargetDensity = value.density;
            // With scaling off, the thumbnail is decoded at the pixel size of its resource file
            // rather than scaled to the screen's density.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), logo, options);
            //初始化WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = sm.getTsInvitationLink();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = sm.getTsInvitationTitle();
            msg.description = sm.getTsInvitationContext();
            msg.setThumbImage(bitmap);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            // code 0 targets a chat and 1 the Moments timeline; any other value leaves scene at
            // the request's default.
            if (code == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (code == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            //调用api接口发送数据到微信
            getWx_api(context).sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //判断qq是否可用
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and returns true on the first that matches one of the two
        // QQ package names, ignoring case; a null package list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("wechat_pay", "判断是否安装WX,QQ: " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        } else {
            Log.d("wechat_pay", "判断是否安装WX,QQ: pinfo is null .");
        }
        return false;
    }

    /**
     * Replaces any listener set before, since only one is held.
     */
    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    public interface LoginSuccessListener {
        void onLoginSuccess(Object result);
    }

    /**
     * Results are delivered on the main thread, one method per aliPay call that gets a non-empty
     * status.
     */
    public interface OnAlipayResultListener {

        void onAlipaying();

        void onAlipaySuccess();

        void onAlipayError();
    }
}
