package com.leon.base.utils;

/**
 * Holds server addresses, API paths to be joined to a base address, and the agreement type codes
 * used by AppUtils.openAgreement.
 */
public class Const {

    /**
     * Shared log tag.
     */
    public static final String TAG = "leon_log";
    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * Not final, so it can be replaced at runtime. It has no trailing slash and every path below
     * starts with "/", so plain concatenation gives one separator.
     */
    public static String BASE_URL = "https://203.0.113.1:8081";
    public static String WECHAT_CONFIG = "/renren-api/api/getConfingwechatinfo";

    //  隐私政策
    public static final int PRIVATE_PROXY = 1;

    //  用户协议
    public static final int USER_PROXY = 2;

    //  会员服务协议
    public static final int VIP_PROXY = 3;

    //  共享清单
    public static final int GONG_XIANG = 4;

    //  sdk list
    public static final int SDK_LIST = 5;

    /**
     * These hosts are plain HTTP on the same port as BASE_URL, and unlike BASE_URL they are final.
     */
    public static final String XING_CHEN_HUI = "http://203.0.113.1:8081";

    public static final String DUO_LIANG_DUO = "http://203.0.113.2:8081";

    public static final String ZHI_WEI = "http://203.0.113.3:8081";

    public static final String SHU_ZHI_BAO = "http://203.0.113.4:8081";

    public static final String JIN_RI_ZI_FU = "http://203.0.113.5:8081";

    public static final String LA_XUE_HAN_MEI = "http://203.0.113.6:8081";

    public static final String RUO_LIAN = "http://203.0.113.7:8081";

    public static final String XIN_KUAN_KUO = "http://203.0.113.8:8081";

    //  广告配置
    public static final String AD_CONFIG = "/renren-api/api/getAdLocationConfigurationInformation";

    //  微信登陆
    public static final String WECHAT_LOGIN = "/renren-api/api/weChatLogin";

    //  application 信息
    public static final String APP_INFO = "/renren-api/api/getAppInfo";

    //  代理链接
    public static final String PROXY = "/renren-api/api/getAppProductBase";
    public static final String PRODUCT_AGREEMENT = "/renren-api/api/productAgreement";

    //  会员套餐配置
    public static final String VIP_LIST = "/renren-api/api/getAppConfigMembersPricePackage";

    //  保存或更新用户访问的系统信息
    public static final String SAVE_APP_INFO = "/renren-api/api/saveAppUserInfo";

    //  反馈
    public static final String FEED_BACK = "/renren-api/api/appUser/feedback/save";

    //  app 选择界面配置
    public static final String GUIDE_CONFIG = "/renren-api/api/getBootPageLink";

    //  用户协议
    public static final String SYS_PDF = "/renren-api/api/getSysPdf";

    //  获取用户vip 过期时间
    public static final String VIP_OVER_TIME = "/renren-api/api/getOverTime";

    //  注销账号
    public static final String LOG_OFF = "/renren-api/api/logoff";

    //  退出登录
    public static final String LOG_OUT = "/renren-api/api/logout";

    //  字典
    public static final String DICT = "/renren-api/api/getDictLable";

    //  vip
    public static final String VIP_INFO = "/renren-api/api/vipInfo";

    //  微信支付订单
    public static final String WECHAT_PAY_ORDER = "/renren-api/api/wx/pay/createOrderByConfig";

    //  支付宝支付订单
    public static final String ALI_PAY_ORDER = "/renren-api/api/alipay/appAilPay";

    //  app接口
    public static final String APP_INTERFACE = "/renren-api/api/getAppInteface";

    //  底层类库接口
    public static final String OAID_CONFIG = "/renren-api/api/getOaIdContent";

    //  场景配置
    public static final String SCENE_CONFIG = "/renren-api/api/scene/info";

    //  场景保存
    public static final String SCENE_SAVE = "/renren-api/api/scene/data";

    //  app屏蔽
    public static final String APP_SHIELD = "/renren-api/api/saveShieldUser";

    //  功能开关列表
    public static final String FEATURE_LIST = "/renren-api/api/getFeatureList";

    //  vpn / 双点上报
    public static final String VPN = "/renren-api/api/vpn";

    //  好评文案
    public static final String SCENE_PRAISE = "/renren-api/api/scenePraise";

    //  好评权益是否有效
    public static final String EXPIRE_STATUS = "/renren-api/api/expireStatus";

    //  激励广告免广告时长
    public static final String FREE_TIME_ADVERT = "/renren-api/api/freeTimeAdvert";

    //  广告请求、关闭、展示上报
    public static final String AD_REQUEST = "/renren-api/api/adRequestPost";
    /**
     * These report ad close and ad show, alongside AD_REQUEST.
     */
    public static final String AD_BACK = "/renren-api/api/adBackPost";
    public static final String AD_SHOW = "/renren-api/api/adShowPost";

    //  图片上传
    public static final String UPLOAD = "/renren-api/api/upload";
}
