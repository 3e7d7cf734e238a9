package com.leon.base.utils;

import android.content.Context;
import android.util.Log;

import com.leon.base.base.BaseViewHomeActivity;
import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnAssignProductListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppUtils {
    private static AppUtils utils;
    public static AppUtils getInstance(){
        if(utils == null){
            synchronized (AppUtils.class){
                utils = new AppUtils();
            }
        }
        return utils;
    }

    /**
     * Marks the user agreement as accepted and starts the app shield scan. shuangDianVpn runs only
     * from the feature list callback, not straight away.
     */
    public void init(Context context){
        if (OperationFeatureFlags.isWechatLoginEnabled()) {
            HttpUtils.getInstance().wechatConfig(context);
        }
        SPUtils.getInstance(context).setUserAgree(true);
        appShield(context);

        HttpUtils.getInstance().getFeatureList(context, () -> shuangDianVpn(context));
    }

    /**
     * SplashVpnEvent is posted here only when no vpn request is sent. If either request is sent,
     * this method posts nothing.
     */
    public void shuangDianVpn(Context context){
        //双点vpn与vpn都无需请求时，直接通知启动页
        boolean loadFlag = false;
        // The Up flag is set right after sending, so later calls skip this request.
        if(SPUtils.getInstance(context).getShuangDianHttp() && !SPUtils.getInstance(context).getShuangDianHttpUp()){
            HttpUtils.getInstance().vpn(context,false,true);
            SPUtils.getInstance(context).setShuangDianHttpUp(true);
            loadFlag = true;
        }
        if(SPUtils.getInstance(context).getVpnHttp() && !SPUtils.getInstance(context).getVpnHttpUp()){
            //重新获取新的vpn
            HttpUtils.getInstance().vpn(context,true,false);
        }else {
            if(!loadFlag){
                SplashVpnEvent event = new SplashVpnEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    public void feedback(Context context,String content,String type,String email,String images){
        HttpUtils.getInstance().feedback(context,content,type,email,images);
    }

    public void adConfig(Context context){
        HttpUtils.getInstance().adConfig(context);
    }

    public void yongHuXieYi(Context context) {
        openAgreement(context, Const.USER_PROXY);
    }

    public void yinSiZhengCe(Context context) {
        openAgreement(context, Const.PRIVATE_PROXY);
    }

    public void huiYuanFuWuXieYi(Context context) {
        openAgreement(context, Const.VIP_PROXY);
    }

    public void gongXiangQingDan(Context context) {
        openAgreement(context, Const.GONG_XIANG);
    }

    public void sdkList(Context context) {
        openAgreement(context, Const.SDK_LIST);
    }

    private void openAgreement(Context context, int type) {
        // Only a BaseViewHomeActivity shows the loading state. Other contexts go straight to the
        // request.
        if (context instanceof BaseViewHomeActivity) {
            ((BaseViewHomeActivity) context).showProxyPageLoading();
        }
        HttpUtils.getInstance().proxyConfig(context, type);
    }

    /**
     * 5秒后重置 permissionToBack 标记
     * @param context
     */
    public void permissionToBack(Context context) {
        // The 5 s sleep holds a pool thread rather than the caller's. If the sleep is interrupted,
        // the flag is not reset.
        ThreadPoolUtils.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    SPUtils.getInstance(context).setPermissionToBack(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void appShield(Context context){
        // The callback runs on the pool thread used by assignProduct, so HttpUtils.appShield is
        // called off the main thread. A null list is logged as size 0.
        AssignProductUtils.getInstance(context).assignProduct(context, new OnAssignProductListener() {
            @Override
            public void onAssignProduct(List<String> installList, List<String> unInstallList) {
                Log.e("app_shield","AppUtils installList " + (installList==null?0:installList.size())
                        + " , unInstallList " + (unInstallList!=null?unInstallList.size():0));
                HttpUtils.getInstance().appShield(context,installList,unInstallList);
            }
        });
    }

}
