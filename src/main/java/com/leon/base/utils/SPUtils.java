/*
 * Stores app settings, account data, ad slot configuration and review-prompt bookkeeping in one
 * private SharedPreferences file, with a typed getter and setter for each key. getInstance has to
 * run before any accessor. It creates the shared instance and, the first time, opens a file named
 * after the last package segment and takes one Editor that every setter reuses. Each setter puts
 * its value and commits at once, and each getter reads directly with a fixed default. A few
 * methods combine keys: the launch counter, the aggregate ad-flag check and reset, the
 * review-prompt timing check, and the list saved as a string.
 */
package com.leon.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Date;
import java.util.List;

/**
 * SharedPreference存储本地数据
 */
public class SPUtils {

    /**
     * Each constant below is a key in the preferences file. The string value, not the constant
     * name, locates stored data, so changing a value leaves anything saved under the old string
     * unreachable through these accessors.
     */
    private static final String EMAIL = "email";
    private static final String APP_CODE = "app_code";
    private static final String APP_PRODUCT_ID = "product_id";
    private static final String WECHAT_APPID = "wechat_appid";
    private static final String WECHAT_SECRET = "wechat_secret";

    /**
     * This second group of id keys uses its own strings, distinct from the group above. Values
     * saved through one group's setters are not visible through the other group's getters.
     */
    private static final String WX_APPID = "wx_app_id";
    private static final String WX_SECRET = "wx_app_secret";
    private static final String UMENG_APPID = "umeng_app_id";
    private static final String ADSPARK_APPID = "adspark_id";
    private static final String GROMORE_APPID = "gromore_app_id";
    private static final String VIVO_APPID = "vivo_app_id";
    private static final String REGISTER_CODE = "register_code";
    private static final String USER_AGREE = "user_agree";
    /**
     * Written only by recordAppLaunchCount, and read by getAppLaunchCount and
     * isFirstInstallAdSession.
     */
    private static final String APP_LAUNCH_COUNT = "app_launch_count";
    private static final String LOGIN_SUCCESS = "login_success";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_REMARK = "user_remark";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_REFRESH_TOKEN = "user_refresh_token";
    private static final String GUIDE_IS_SHOW = "guide_is_show";
    /**
     * Public, unlike most keys here, so code outside this class can use the key string directly.
     * Inside this file it is written only by setCalendarShowLunar.
     */
    public static final String CALENDAR_SHOW_LUNAR = "calendar_show_lunar";
    private static final String OAID = "oaid";

    private static final String SPLASH_AD_ID = "splash_ad_id";
    private static final String BACKGROUND_AD = "background_ad";
    private static final String SPLASH_AD_SHOW = "splash_ad_show";
    private static final String SPLASH_SECOND_AD_SHOW = "splash_second_ad_show";
    private static final String BACKGROUND_AD_SHOW = "background_ad_show";
    private static final String BACKGROUND_AD_TIME = "background_ad_time";
    private static final String PAY_BACKGROUND = "pay_background";
    private static final String SPLASH_FINISH = "splash_page_finish";
    private static final String PERMISSION_TO_BACK = "permission_to_back";
    private static final String USER_IS_VIP = "user_is_vip";
    private static final String VIP_END_TIME = "vip_end_time";
    private static final String BACKGROUND_FLASH_AD_ID = "background_flash_ad_id";
    private static final String BACKGROUND_FLASH_AD_SHOW = "background_flash_ad_show";
    private static final String BACKGROUND_FLASH_SECOND_AD_ID = "background_flash_second_ad_id";
    private static final String BACKGROUND_FLASH_SECOND_AD_SHOW = "background_flash_second_ad_show";
    /**
     * The stored string differs in spelling from the constant's name. Data for
     * setBackgroundSecondAdId and getBackgroundSecondAdId lives under exactly this string.
     */
    private static final String BACKGROUND_SECOND_AD_ID = "background_secod_ad_id";
    private static final String BACKGROUND_SECOND_AD_SHOW = "background_second_ad_show";
    private static final String GUIDE_VIP_IS_SHOW = "guide_vip_is_show";
    private static final String BEI_AN_HAO = "bei_an_hao";
    private static final String FEEDBACK_IMAGE_PERMISSION = "feedback_image_permission";
    private static final String AD_SDK_INIT = "ad_sdk_init";
    private static final String UMENG_SDK_INIT = "umeng_sdk_init";
    private static final String TAB_CHANGE_AD_ID = "tab_change_ad_id";
    private static final String TAB_CHANGE_AD_SHOW = "tab_change_ad_show";
    public static final String CLICK_CHA_PING_AD_ID = "click_cha_ping_ad_id";
    public static final String CLICK_CHA_PING_AD_SHOW = "click_cha_ping_ad_show";
    public static final String APP_LOCK_LIST_JI_LI_AD_ID = "app_lock_list_ji_li_ad_id";
    public static final String APP_LOCK_LIST_JI_LI_AD_SHOW = "app_lock_list_ji_li_ad_show";
    private static final String UPDATE_LOCK_SERVICE_DATA = "update_lock_service_data";
    private static final String FORGROUND_SERVICE_RUNNING = "forground_service_running";
    private static final String APP_SHIELD = "app_shield";

    /**
     * Space-type keys hold int values read with a default of 0, so a slot never configured reads
     * the same as one explicitly saved as 0.
     */
    public static final String SPLASH_AD_SPACE_TYPE = "splash_ad_space_type";
    public static final String SPLASH_SECOND_AD_SPACE_TYPE = "splash_second_ad_space_type";
    public static final String HOME_FLASH_AD_SPACE_TYPE = "home_flash_ad_space_type";
    public static final String HOME_FLASH_SECOND_AD_SPACE_TYPE = "home_flash_second_ad_space_type";
    /**
     * The constant name and its stored string are spelled differently. Only the string decides
     * where the value is read and written.
     */
    public static final String BUCKUP_COMPELTE_AD_SPACE_TYPE = "backup_complete_ad_space_type";
    public static final String BACKGROUND_AD_SPACE_TYPE = "background_ad_space_type";
    public static final String BACKGROUND_FLASH_AD_SPACE_TYPE = "background_flash_ad_space_type";
    public static final String BACKGROUND_FLASH_SECOND_AD_SPACE_TYPE = "background_flash_second_ad_space_type";
    /**
     * This stored string leaves out the "ad_" segment its neighbours carry, and its accessors use
     * it exactly as written.
     */
    public static final String BACKGROUND_SECOND_AD_SPACE_TYPE = "background_second_space_type";
    public static final String XIN_XI_LIU_AD_SPACE_TYPE = "xin_xi_liu_ad_space_type";
    public static final String EXIT_APP_AD_SPACE_TYPE = "exit_app_ad_space_type";
    public static final String APP_LOOPER_AD_SPACE_TYPE = "app_looper_ad_space_type";
    public static final String JI_LI_AD_SPACE_TYPE = "ji_li_ad_space_type";
    public static final String MARKET_COMMENT_SHOWING = "market_comment_showing";

    /**
     * Both looper flags below are read with a default of true when absent, unlike most booleans in
     * this class, which default to false.
     */
    public static final String SHOW_APP_LOOPER_AD = "show_app_looper_ad";
    public static final String APP_LOOPER_AD_CLOSE = "app_looper_ad_close";
    public static final String AD_SPARK_BD_DID = "adspark_bd_did";

    public static final String XIN_XI_LIU_AD_ID = "xin_xi_liu_ad_id";
    public static final String XIN_XI_LIU_AD_SHOW = "xin_xi_liu_ad_show";
    /**
     * Stored under "show_log" and read by getLogShow with a default of true, so the flag reads as
     * on until false is explicitly committed.
     */
    public static final String IS_LOG_SHOW = "show_log";


    public static final String TAB_CHANGE_AD_SPACE_TYPE = "tab_change_ad_space_type";
    public static final String TAB_CHANGE_AD_COUNT = "tab_change_ad_count";
    public static final String CLICK_CHA_PING_AD_SPACE_TYPE = "click_cha_ping_ad_space_type";
    public static final String APP_LOCK_LIST_JI_LI_AD_SPACE_TYPE = "app_lock_list_ji_li_ad_space_type";

    /**
     * The four network flags below are independent booleans defaulting to false. Nothing in this
     * class links a flag to its "_up" partner or writes them together.
     */
    public static final String RECOMMEND_SWITCH = "recommend_switch";

    public static final String SHUANG_DIAN_HTTP = "shuang_dian_http";
    public static final String VPN_HTTP = "vpn_http";
    public static final String SHUANG_DIAN_HTTP_UP = "shuang_dian_http_up";
    public static final String VPN_HTTP_UP = "vpn_http_up";

    public static final String AD_SCENE_CONFIG_ID = "ad_scene_config_id";
    public static final String AD_SCENE_STATUS = "ad_scene_status";

    public static final String AD_SCENE_LOOPER_SECOND = "ad_scene_looper_second";

    public static final String AD_SCENE_FLOAT_ID = "ad_scene_float_id";
    public static final String AD_SCENE_FLOAT_STATUS = "ad_scene_float_status";
    public static final String AD_SCENE_FIXED_ID = "ad_scene_fixed_id";
    public static final String AD_SCENE_FIXED_STATUS = "ad_scene_fixed_status";

    /**
     * These keys back the review-prompt bookkeeping: a start time and an interval combined by
     * getMarketCommentTime, a show count with a default of 5, a praise string, a benefit count,
     * and a daily date with a daily shown count.
     */
    public static final String MARKET_COMMENTED = "market_commented";
    public static final String MARKET_COMMENT_SHOW_COUNT = "market_comment_show_count";
    public static final String MARKET_COMMENT_DIS_TIME = "market_comment_dis_time";
    public static final String MARKET_COMMENT_TIME_START = "market_comment_time_start";
    public static final String MARKET_COMMENT_PRAISE = "market_comment_praise";
    public static final String MARKET_COMMENT_BENEFIT = "market_comment_benefit";
    public static final String MARKET_COMMENT_DAILY_DATE = "market_comment_daily_date";
    public static final String MARKET_COMMENT_DAILY_SHOWN = "market_comment_daily_shown";

    /**
     * Created lazily by getInstance and returned to every caller. It carries no per-instance
     * state, because all data goes through the static sp and editor.
     */
    private static SPUtils utils;
    /**
     * Static, so every call through the instance reads the same preferences file. It stays null
     * until init runs, so any getter called before getInstance throws a NullPointerException.
     */
    private static SharedPreferences sp;
    /**
     * A single Editor, obtained once and shared by every setter. Each commit writes whatever
     * changes are pending in it at that moment, not only the put just before it.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Returns the one shared instance, creating it on the first call, and passes the context to
     * init every time. The context only matters on the call that finds sp still null; later
     * contexts are ignored.
     */
    public static SPUtils getInstance(Context context) {
        if (utils == null) {
            synchronized (SPUtils.class) {
                utils = new SPUtils();
            }
        }
        // Runs on each call so that the preferences and editor are ready before any accessor is
        // used, whatever call created the instance.
        init(context);

        return utils;
    }

    private static void init(Context context) {
        if (sp == null) {
            String packageName = context.getPackageName();
            // Keeps the last package segment including its leading dot. For a package
            // "com.example.app", lastIndexOf finds the final dot and substring returns ".app",
            // which becomes the file name; the log line prints it.
            String spName = packageName.substring(packageName.lastIndexOf("."));
            Log.d("leon_log", "spName " + spName);
            // MODE_PRIVATE restricts the file to the calling app. Every later read and write in
            // this class goes through this one SharedPreferences object.
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        if (editor == null) {
            // Taken once and kept; all later setters reuse this same Editor instead of calling
            // edit again.
            editor = sp.edit();
        }
    }

    /**
     * Every setter here has this shape: put into the shared editor, then commit. commit writes to
     * disk synchronously on the calling thread and returns a success flag, which this code
     * ignores.
     */
    public void setSplashAdSpaceType(int value) {
        editor.putInt(SPLASH_AD_SPACE_TYPE, value);
        editor.commit();
    }

    /**
     * Returns 0 both when nothing was saved and when 0 was saved, so callers cannot tell an unset
     * slot from a zero one.
     */
    public int getSplashAdSpaceType() {
        return sp.getInt(SPLASH_AD_SPACE_TYPE, 0);
    }

    /**
     * Same pattern as the splash slot, under the home flash key; the value is stored exactly as
     * passed, with no range check.
     */
    public void setHomeFlashAdSpaceType(int value) {
        editor.putInt(HOME_FLASH_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getHomeFlashAdSpaceType() {
        return sp.getInt(HOME_FLASH_AD_SPACE_TYPE, 0);
    }

    public void setHomeFlashSecondAdSpaceType(int value) {
        editor.putInt(HOME_FLASH_SECOND_AD_SPACE_TYPE, value);
        editor.commit();
    }
    public int getHomeFlashSecondAdSpaceType() {
        return sp.getInt(HOME_FLASH_SECOND_AD_SPACE_TYPE, 0);
    }

    /**
     * Writes under BUCKUP_COMPELTE_AD_SPACE_TYPE, whose stored string is
     * "backup_complete_ad_space_type".
     */
    public void setBackupCompleteAdSpaceType(int value) {
        editor.putInt(BUCKUP_COMPELTE_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getBackupCompleteAdSpaceType() {
        return sp.getInt(BUCKUP_COMPELTE_AD_SPACE_TYPE, 0);
    }

    public void setBackgroundAdSpaceType(int value) {
        editor.putInt(BACKGROUND_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getBackgroundAdSpaceType() {
        return sp.getInt(BACKGROUND_AD_SPACE_TYPE, 0);
    }

    public void setBackgroundFlashAdSpaceType(int value) {
        editor.putInt(BACKGROUND_FLASH_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getBackgroundFlashAdSpaceType() {
        return sp.getInt(BACKGROUND_FLASH_AD_SPACE_TYPE, 0);
    }

    public void setBackgroundFlashSecondAdSpaceType(int value) {
        editor.putInt(BACKGROUND_FLASH_SECOND_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getBackgroundFlashSecondAdSpaceType() {
        return sp.getInt(BACKGROUND_FLASH_SECOND_AD_SPACE_TYPE, 0);
    }

    public void setSplashSecondAdSpaceType(int value) {
        editor.putInt(SPLASH_SECOND_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getSplashSecondAdSpaceType() {
        return sp.getInt(SPLASH_SECOND_AD_SPACE_TYPE, 0);
    }

    public void setExitAppAdSpaceType(int value) {
        editor.putInt(EXIT_APP_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getExitAppAdSpaceType() {
        return sp.getInt(EXIT_APP_AD_SPACE_TYPE, 0);
    }

    public void setAppLooperAdSpaceType(int value) {
        editor.putInt(APP_LOOPER_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getAppLooperAdSpaceType() {
        return sp.getInt(APP_LOOPER_AD_SPACE_TYPE, 0);
    }

    public void setBackgroundSecondAdSpaceType(int value) {
        editor.putInt(BACKGROUND_SECOND_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getBackgroundSecondAdSpaceType() {
        return sp.getInt(BACKGROUND_SECOND_AD_SPACE_TYPE, 0);
    }

    public void setXinXiLiuAdSpaceType(int value) {
        editor.putInt(XIN_XI_LIU_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getXinXiLiuAdSpaceType() {
        return sp.getInt(XIN_XI_LIU_AD_SPACE_TYPE, 0);
    }

    /**
     * Uses JI_LI_AD_SPACE_TYPE, a key separate from the pop, float and fixed space types declared
     * near the end of the class; writing one leaves the others unchanged.
     */
    public void setJiLiAdSpaceType(int value) {
        editor.putInt(JI_LI_AD_SPACE_TYPE, value);
        editor.commit();
    }

    public int getJiLiAdSpaceType() {
        return sp.getInt(JI_LI_AD_SPACE_TYPE, 0);
    }



    /**
     * Passing null to putString removes the key, so after setAppCode(null) getAppCode returns its
     * null default again. The same holds for every String setter in this class.
     */
    public void setAppCode(String value) {
        editor.putString(APP_CODE, value);
        editor.commit();
    }
    /**
     * Every String getter in this class defaults to null, so a key never written, or cleared with
     * null, reads as null.
     */
    public String getAppCode() {
        return sp.getString(APP_CODE, null);
    }

    public void setEmail(String value) {
        editor.putString(EMAIL, value);
        editor.commit();
    }
    public String getEmail() {
        return sp.getString(EMAIL, null);
    }

    public void setWechatAppId(String value) {
        editor.putString(WECHAT_APPID, value);
        editor.commit();
    }
    public String getWechatAppId() {
        return sp.getString(WECHAT_APPID, null);
    }

    public void setWechatSecret(String value) {
        editor.putString(WECHAT_SECRET, value);
        editor.commit();
    }
    public String getWechatSecret() {
        return sp.getString(WECHAT_SECRET, null);
    }

    public void setProductId(String value) {
        editor.putString(APP_PRODUCT_ID, value);
        editor.commit();
    }
    public String getProductId() {
        return sp.getString(APP_PRODUCT_ID, null);
    }

    public void setWxAppId(String value) {
        editor.putString(WX_APPID, value);
        editor.commit();
    }
    public String getWxAppId() {
        return sp.getString(WX_APPID, null);
    }

    public void setWxAppSecret(String value) {
        editor.putString(WX_SECRET, value);
        editor.commit();
    }
    public String getWxAppSecret() {
        return sp.getString(WX_SECRET, null);
    }

    public void setUmengAppId(String value) {
        editor.putString(UMENG_APPID, value);
        editor.commit();
    }
    public String getUmengAppId() {
        return sp.getString(UMENG_APPID, null);
    }

    public void setAdsparkId(String value) {
        editor.putString(ADSPARK_APPID, value);
        editor.commit();
    }
    public String getAdsparkId() {
        return sp.getString(ADSPARK_APPID, null);
    }

    public void setGromoreAppId(String value) {
        editor.putString(GROMORE_APPID, value);
        editor.commit();
    }
    public String getGromoreAppId() {
        return sp.getString(GROMORE_APPID, null);
    }

    public void setVivoAppId(String value) {
        editor.putString(VIVO_APPID, value);
        editor.commit();
    }
    public String getVivoAppId() {
        return sp.getString(VIVO_APPID, null);
    }

    public void setRegisterCode(String value) {
        editor.putString(REGISTER_CODE, value);
        editor.commit();
    }

    public String getRegisterCode() {
        return sp.getString(REGISTER_CODE, null);
    }

    /**
     * Defaults to false, so a fresh install reads as not agreed until setUserAgree(true) has been
     * committed.
     */
    public void setUserAgree(boolean value) {
        editor.putBoolean(USER_AGREE, value);
        editor.commit();
    }

    public boolean getUserAgree() {
        return sp.getBoolean(USER_AGREE, false);
    }

    /**
     * 记录软件启动次数，返回累加后的次数。
     */
    public int recordAppLaunchCount() {
        // Reads the stored count, adds one, commits it back and returns the new value. On a fresh
        // install the key is absent, so the first call reads 0 and returns 1, and the second call
        // returns 2.
        int count = sp.getInt(APP_LAUNCH_COUNT, 0);
        count++;
        editor.putInt(APP_LAUNCH_COUNT, count);
        // Committed before returning, so the incremented count is already on disk when the caller
        // gets it back.
        editor.commit();
        return count;
    }

    /**
     * Reads without changing the count. It returns 0 until recordAppLaunchCount has run once.
     */
    public int getAppLaunchCount() {
        return sp.getInt(APP_LAUNCH_COUNT, 0);
    }

    /**
     * True while the stored count is 0 (no launch recorded yet) or 1 (the first launch recorded).
     * After the second recordAppLaunchCount the count is 2 and this returns false.
     */
    public boolean isFirstInstallAdSession() {
        return sp.getInt(APP_LAUNCH_COUNT, 0) <= 1;
    }

    /**
     * Defaults to false. It is stored apart from the user id and tokens, so setting it does not
     * clear or check them.
     */
    public void setLoginSuccess(boolean value) {
        editor.putBoolean(LOGIN_SUCCESS, value);
        editor.commit();
    }

    public boolean getLoginSuccess() {
        return sp.getBoolean(LOGIN_SUCCESS, false);
    }

    public void setUserId(String value) {
        editor.putString(USER_ID, value);
        editor.commit();
    }

    public String getUserId() {
        return sp.getString(USER_ID, null);
    }

    public void setUserName(String value) {
        editor.putString(USER_NAME, value);
        editor.commit();
    }

    public String getUserName() {
        return sp.getString(USER_NAME, null);
    }

    public void setUserAvatar(String value) {
        editor.putString(USER_AVATAR, value);
        editor.commit();
    }

    public String getUserAvatar() {
        return sp.getString(USER_AVATAR, null);
    }

    public void setUserRemark(String value) {
        editor.putString(USER_REMARK, value);
        editor.commit();
    }

    public String getUserRemark() {
        return sp.getString(USER_REMARK, null);
    }

    /**
     * Token and refresh token sit under separate keys, each committed by its own call. Updating
     * both takes two writes, and each write stands alone.
     */
    public void setUserToken(String value) {
        editor.putString(USER_TOKEN, value);
        editor.commit();
    }

    public String getUserToken() {
        return sp.getString(USER_TOKEN, null);
    }

    public void setUserRefreshToken(String value) {
        editor.putString(USER_REFRESH_TOKEN, value);
        editor.commit();
    }

    public String getUserRefreshToken() {
        return sp.getString(USER_REFRESH_TOKEN, null);
    }

    /**
     * Defaults to false until setGuideIsShow commits a value.
     */
    public void setGuideIsShow(boolean isShow) {
        editor.putBoolean(GUIDE_IS_SHOW, isShow);
        editor.commit();
    }

    public boolean getGuideIsShow() {
        return sp.getBoolean(GUIDE_IS_SHOW, false);
    }

    public void setCalendarShowLunar(boolean isShow) {
        editor.putBoolean(CALENDAR_SHOW_LUNAR, isShow);
        editor.commit();
    }

    public boolean getCalendarShowLunar() {
        return sp.getBoolean(CALENDAR_SHOW_LUNAR, false);
    }

    /**
     * Stored as given; the getter returns null until a value is saved.
     */
    public void setOaid(String value) {
        editor.putString(OAID, value);
        editor.commit();
    }

    public String getOaid() {
        return sp.getString(OAID, null);
    }

    /**
     * The splash ad id uses a constant key, while several ad ids further down use inline string
     * literals.
     */
    public void setSplashAdId(String id) {
        editor.putString(SPLASH_AD_ID, id);
        editor.commit();
    }

    public String getSplashAdId() {
        return sp.getString(SPLASH_AD_ID, null);
    }

    /**
     * Pairs with getBackgroundAd. Both use BACKGROUND_AD even though the two method names are
     * spelled differently.
     */
    public void setBackgroudAd(String backgroundAd) {
        editor.putString(BACKGROUND_AD, backgroundAd);
        editor.commit();
    }

    public String getBackgroundAd() {
        return sp.getString(BACKGROUND_AD, null);
    }

    /**
     * This pair uses an inline literal instead of a constant. The literal in the setter and the
     * getter must stay identical, or the getter will read a different entry.
     */
    public void setHomeFlashAdId(String id) {
        editor.putString("home_flash_ad_id", id);
        editor.commit();
    }

    public String getHomeFlashAdId() {
        return sp.getString("home_flash_ad_id", null);
    }

    public void setBackupCompleteAdId(String id) {
        editor.putString("backup_complete_ad_id", id);
        editor.commit();
    }

    public String getBackupCompleteAdId() {
        return sp.getString("backup_complete_ad_id", null);
    }

    /**
     * Show flags default to false, so a slot reads as off until its flag is committed as true.
     */
    public void setSplashAdShow(boolean set) {
        editor.putBoolean(SPLASH_AD_SHOW, set);
        editor.commit();
    }

    public boolean getSplashAdShow() {
        return sp.getBoolean(SPLASH_AD_SHOW, false);
    }

    /**
     * Short-circuit OR over fourteen per-slot show flags that stops at the first true one. The
     * app-lock-list, pop, float and fixed flags that resetAdDisplayFlags also clears are not
     * consulted, so if only those are true the result is false.
     */
    public boolean hasAnyCoreAdEnabled() {
        return getSplashAdShow()
                || getSplashSecondAdShow()
                || getHomeFlashAdShow()
                || getHomeFlashSecondAdShow()
                || getBackgroundAdShow()
                || getBackgroundSecondAdShow()
                || getBackgroundFlashShow()
                || getBackgroundFlashSecondAdShow()
                || getExitAppAdShow()
                || getAppLooperAdShow()
                || getTabChangeAdShow()
                || getXinXiLiuAdShow()
                || getClickChaPingAdShow()
                || getBackupCompleteAdShow();
    }

    /**
     * Clears eighteen show flags, each through its own setter and so its own commit. If the
     * process stops partway, the flags already committed stay false and the rest keep their old
     * values. Once it finishes, hasAnyCoreAdEnabled returns false.
     */
    public void resetAdDisplayFlags() {
        setSplashAdShow(false);
        setSplashSecondAdShow(false);
        setBackgroundAdShow(false);
        setBackgroundSecondAdShow(false);
        setHomeFlashAdShow(false);
        setHomeFlashSecondAdShow(false);
        setBackupCompleteAdShow(false);
        setBackgroundFlashAdShow(false);
        setBackgroundFlashSecondAdShow(false);
        setExitAppAdShow(false);
        setAppLooperAdShow(false);
        setTabChangeAdShow(false);
        setXinXiLiuAdShow(false);
        setClickChaPingAdShow(false);
        setAppLockListJiLiAdShow(false);
        setJiLiFloatAdShow(false);
        setJiLiPopAdShow(false);
        setJiLiFixedAdShow(false);
    }

    public void setSplashSecondAdShow(boolean set) {
        editor.putBoolean(SPLASH_SECOND_AD_SHOW, set);
        editor.commit();
    }

    public boolean getSplashSecondAdShow() {
        return sp.getBoolean(SPLASH_SECOND_AD_SHOW, false);
    }

    /**
     * Inline key, shared with getSplashSecondAdId below.
     */
    public void setSplashSecondAdId(String id) {
        editor.putString("splash_second_ad_id", id);
        editor.commit();
    }

    public String getSplashSecondAdId() {
        return sp.getString("splash_second_ad_id", null);
    }

    public void setBackgroundAdShow(boolean set) {
        editor.putBoolean(BACKGROUND_AD_SHOW, set);
        editor.commit();
    }

    public boolean getBackgroundAdShow() {
        return sp.getBoolean(BACKGROUND_AD_SHOW, false);
    }

    public void setHomeFlashAdShow(boolean set) {
        editor.putBoolean("home_flash_ad_show", set);
        editor.commit();
    }

    public boolean getHomeFlashAdShow() {
        return sp.getBoolean("home_flash_ad_show", false);
    }

    public void setHomeFlashSecondAdId(String id) {
        editor.putString("home_flash_second_ad_id", id);
        editor.commit();
    }

    public String getHomeFlashSecondAdId() {
        return sp.getString("home_flash_second_ad_id", null);
    }

    public void setHomeFlashSecondAdShow(boolean set) {
        editor.putBoolean("home_flash_second_ad_show", set);
        editor.commit();
    }

    public boolean getHomeFlashSecondAdShow() {
        return sp.getBoolean("home_flash_second_ad_show", false);
    }

    public void setBackupCompleteAdShow(boolean set) {
        editor.putBoolean("backup_complete_ad_show", set);
        editor.commit();
    }

    public boolean getBackupCompleteAdShow() {
        return sp.getBoolean("backup_complete_ad_show", false);
    }

    /**
     * Stored as an int with default 0. This class sets no unit or range for it.
     */
    public void setBackgroundAdTime(int time) {
        editor.putInt(BACKGROUND_AD_TIME, time);
        editor.commit();
    }

    public int getBackgroundAdTime() {
        return sp.getInt(BACKGROUND_AD_TIME, 0);
    }

    public void setExitAppAdShow(boolean set) {
        editor.putBoolean("exit_app_ad_show", set);
        editor.commit();
    }

    public boolean getExitAppAdShow() {
        return sp.getBoolean("exit_app_ad_show", false);
    }


    public void setExitAppAdId(String id) {
        editor.putString("exit_app_ad_id", id);
        editor.commit();
    }

    public String getExitAppAdId() {
        return sp.getString("exit_app_ad_id", null);
    }

    public void setAppLooperAdShow(boolean set) {
        editor.putBoolean("app_looper_ad_show", set);
        editor.commit();
    }

    public boolean getAppLooperAdShow() {
        return sp.getBoolean("app_looper_ad_show", false);
    }

    public void setAppLooperAdId(String id) {
        editor.putString("app_looper_ad_id", id);
        editor.commit();
    }

    public String getAppLooperAdId() {
        return sp.getString("app_looper_ad_id", null);
    }

    /**
     * Int under an inline key, default 0. The unit comes from whoever writes it.
     */
    public void setAppLooperAdTime(int time) {
        editor.putInt("app_looper_ad_time", time);
        editor.commit();
    }

    public int getAppLooperAdTime() {
        return sp.getInt("app_looper_ad_time", 0);
    }

    /**
     * This and the next two booleans default to false. Each is committed immediately, so any later
     * read through the shared sp sees the new value.
     */
    public void setPayBackground(boolean away) {
        editor.putBoolean(PAY_BACKGROUND, away);
        editor.commit();
    }

    public boolean getPayBackground() {
        return sp.getBoolean(PAY_BACKGROUND, false);
    }

    public void setSplashFinish(boolean away) {
        editor.putBoolean(SPLASH_FINISH, away);
        editor.commit();
    }

    public boolean getSplashFinish() {
        return sp.getBoolean(SPLASH_FINISH, false);
    }

    public void setPermissionToBack(boolean away) {
        editor.putBoolean(PERMISSION_TO_BACK, away);
        editor.commit();
    }

    public boolean getPermissionToBack() {
        return sp.getBoolean(PERMISSION_TO_BACK, false);
    }

    /**
     * The VIP flag and the VIP end time are separate keys. setVip never touches the end time, and
     * setVipEndTime never changes the flag.
     */
    public void setVip(boolean vip) {
        editor.putBoolean(USER_IS_VIP, vip);
        editor.commit();
    }

    public boolean getVip() {
        return sp.getBoolean(USER_IS_VIP, false);
    }

    /**
     * Kept as an unparsed string. No date conversion or validation happens here.
     */
    public void setVipEndTime(String time) {
        editor.putString(VIP_END_TIME, time);
        editor.commit();
    }

    public String getVipEndTime() {
        return sp.getString(VIP_END_TIME, null);
    }


    public void setBackgroundFlashAdId(String id) {
        editor.putString(BACKGROUND_FLASH_AD_ID, id);
        editor.commit();
    }

    public String getBackgroundFlashAdId() {
        return sp.getString(BACKGROUND_FLASH_AD_ID, null);
    }

    public void setBackgroundFlashAdShow(boolean show) {
        editor.putBoolean(BACKGROUND_FLASH_AD_SHOW, show);
        editor.commit();
    }

    /**
     * Reads the key written by setBackgroundFlashAdShow; this getter's name leaves out "Ad".
     */
    public boolean getBackgroundFlashShow() {
        return sp.getBoolean(BACKGROUND_FLASH_AD_SHOW, false);
    }

    public void setBackgroundFlashSecondAdId(String id) {
        editor.putString(BACKGROUND_FLASH_SECOND_AD_ID, id);
        editor.commit();
    }

    public String getBackgroundFlashSecondAdId() {
        return sp.getString(BACKGROUND_FLASH_SECOND_AD_ID, null);
    }

    public void setBackgroundFlashSecondAdShow(boolean show) {
        editor.putBoolean(BACKGROUND_FLASH_SECOND_AD_SHOW, show);
        editor.commit();
    }

    public boolean getBackgroundFlashSecondAdShow() {
        return sp.getBoolean(BACKGROUND_FLASH_SECOND_AD_SHOW, false);
    }

    public void setBackgroundSecondAdId(String id) {
        editor.putString(BACKGROUND_SECOND_AD_ID, id);
        editor.commit();
    }

    public String getBackgroundSecondAdId() {
        return sp.getString(BACKGROUND_SECOND_AD_ID, null);
    }

    public void setBackgroundSecondAdShow(boolean show) {
        editor.putBoolean(BACKGROUND_SECOND_AD_SHOW, show);
        editor.commit();
    }

    public boolean getBackgroundSecondAdShow() {
        return sp.getBoolean(BACKGROUND_SECOND_AD_SHOW, false);
    }

    /**
     * Plain string, null when unset, committed like the other settings.
     */
    public void setBeiAnHao(String beiAnHao) {
        editor.putString(BEI_AN_HAO, beiAnHao);
        editor.commit();
    }

    public String getBeiAnHao() {
        return sp.getString(BEI_AN_HAO, null);
    }

    /**
     * Separate from GUIDE_IS_SHOW. Each guide flag defaults to false on its own.
     */
    public void setGuideVipShow(boolean show) {
        editor.putBoolean(GUIDE_VIP_IS_SHOW, show);
        editor.commit();
    }

    public boolean getGuideVipShow() {
        return sp.getBoolean(GUIDE_VIP_IS_SHOW, false);
    }

    public void setRecommendSwitch(boolean show) {
        editor.putBoolean(RECOMMEND_SWITCH, show);
        editor.commit();
    }

    public boolean getRecommendSwitch() {
        return sp.getBoolean(RECOMMEND_SWITCH, false);
    }

    public void setShuangDianHttp(boolean show) {
        editor.putBoolean(SHUANG_DIAN_HTTP, show);
        editor.commit();
    }

    public boolean getShuangDianHttp() {
        return sp.getBoolean(SHUANG_DIAN_HTTP, false);
    }

    public void setVpnHttp(boolean show) {
        editor.putBoolean(VPN_HTTP, show);
        editor.commit();
    }

    public boolean getVpnHttp() {
        return sp.getBoolean(VPN_HTTP, false);
    }

    public void setShuangDianHttpUp(boolean show) {
        editor.putBoolean(SHUANG_DIAN_HTTP_UP, show);
        editor.commit();
    }

    public boolean getShuangDianHttpUp() {
        return sp.getBoolean(SHUANG_DIAN_HTTP_UP, false);
    }

    public void setVpnHttpUp(boolean show) {
        editor.putBoolean(VPN_HTTP_UP, show);
        editor.commit();
    }

    public boolean getVpnHttpUp() {
        return sp.getBoolean(VPN_HTTP_UP, false);
    }

    public void setShowAppLooperAd(boolean show) {
        editor.putBoolean(SHOW_APP_LOOPER_AD, show);
        editor.commit();
    }

    /**
     * Defaults to true, so the looper ad reads as enabled until false is committed.
     */
    public boolean getShowAppLooperAd() {
        return sp.getBoolean(SHOW_APP_LOOPER_AD, true);
    }

    public void setAppLooperAdClose(boolean close) {
        editor.putBoolean(APP_LOOPER_AD_CLOSE, close);
        editor.commit();
    }

    /**
     * Also defaults to true when absent, matching getShowAppLooperAd.
     */
    public boolean getAppLooperAdClose() {
        return sp.getBoolean(APP_LOOPER_AD_CLOSE, true);
    }

    public void setAdSparkBdDid(String did) {
        editor.putString(AD_SPARK_BD_DID, did);
        editor.commit();
    }

    public String getAdSparkBdDid() {
        return sp.getString(AD_SPARK_BD_DID, null);
    }

    public void setXinXiLiuAdId(String id) {
        editor.putString(XIN_XI_LIU_AD_ID, id);
        editor.commit();
    }

    public String getXinXiLiuAdId() {
        return sp.getString(XIN_XI_LIU_AD_ID, null);
    }

    public void setXinXiLiuAdShow(boolean show) {
        editor.putBoolean(XIN_XI_LIU_AD_SHOW, show);
        editor.commit();
    }

    public boolean getXinXiLiuAdShow() {
        return sp.getBoolean(XIN_XI_LIU_AD_SHOW, false);
    }

    public void setLogShow(boolean show) {
        editor.putBoolean(IS_LOG_SHOW, show);
        editor.commit();
    }

    public boolean getLogShow() {
        return sp.getBoolean(IS_LOG_SHOW, true);
    }

    public void setFeedbackImagePermission(boolean show) {
        editor.putBoolean(FEEDBACK_IMAGE_PERMISSION, show);
        editor.commit();
    }

    public boolean getFeedbackImagePermission() {
        return sp.getBoolean(FEEDBACK_IMAGE_PERMISSION, false);
    }

    public void setAdSDKInit(boolean show) {
        editor.putBoolean(AD_SDK_INIT, show);
        editor.commit();
    }

    public boolean getAdSDKInit() {
        // Defaults to true, so before any setAdSDKInit call this flag reads as set.
        return sp.getBoolean(AD_SDK_INIT, true);
    }


    public void setUmengSDKInit(boolean set) {
        editor.putBoolean(UMENG_SDK_INIT, set);
        editor.commit();
    }

    public boolean getUmengSDKInit() {
        // Same true default as getAdSDKInit; the two flags are stored and read independently.
        return sp.getBoolean(UMENG_SDK_INIT, true);
    }

    public void setTabChangeAdId(String id) {
        editor.putString(TAB_CHANGE_AD_ID, id);
        editor.commit();
    }

    public String getTabChangeAdId() {
        return sp.getString(TAB_CHANGE_AD_ID, null);
    }

    public void setTabChangeAdShow(boolean set) {
        editor.putBoolean(TAB_CHANGE_AD_SHOW, set);
        editor.commit();
    }

    public boolean getTabChangeAdShow() {
        return sp.getBoolean(TAB_CHANGE_AD_SHOW, false);
    }

    public void setTabChangeAdSpaceType(int set) {
        editor.putInt(TAB_CHANGE_AD_SPACE_TYPE, set);
        editor.commit();
    }

    public int getTabChangeAdSpaceType() {
        return sp.getInt(TAB_CHANGE_AD_SPACE_TYPE, 0);
    }

    /**
     * Stores the count as given. This class never increments or resets it.
     */
    public void setTabChangeAdCount(int count) {
        editor.putInt(TAB_CHANGE_AD_COUNT, count);
        editor.commit();
    }

    public int getTabChangeAdCount() {
        return sp.getInt(TAB_CHANGE_AD_COUNT, 0);
    }

    public void setClickChaPingAdShow(boolean set) {
        editor.putBoolean(CLICK_CHA_PING_AD_SHOW, set);
        editor.commit();
    }

    public boolean getClickChaPingAdShow() {
        return sp.getBoolean(CLICK_CHA_PING_AD_SHOW, false);
    }

    /**
     * This public key constant can also be read elsewhere, but only these accessors write it in
     * this file.
     */
    public void setClickChaPingAdId(String id) {
        editor.putString(CLICK_CHA_PING_AD_ID, id);
        editor.commit();
    }

    public String getClickChaPingAdId() {
        return sp.getString(CLICK_CHA_PING_AD_ID, null);
    }

    public void setClickChaPingAdSpaceType(int space) {
        editor.putInt(CLICK_CHA_PING_AD_SPACE_TYPE, space);
        editor.commit();
    }

    public int getClickChaPingAdSpaceType() {
        return sp.getInt(CLICK_CHA_PING_AD_SPACE_TYPE, 0);
    }

    public void setAppLockListJiLiAdShow(boolean set) {
        editor.putBoolean(APP_LOCK_LIST_JI_LI_AD_SHOW, set);
        editor.commit();
    }

    /**
     * Getter for the flag written by setAppLockListJiLiAdShow; its name reads "Lit", and callers
     * must use it as spelled.
     */
    public boolean getAppLockLitJiLiAdShow() {
        return sp.getBoolean(APP_LOCK_LIST_JI_LI_AD_SHOW, false);
    }

    public void setAppLockListJiLiAdId(String id) {
        editor.putString(APP_LOCK_LIST_JI_LI_AD_ID, id);
        editor.commit();
    }

    public String getAppLockListJiLiAdId() {
        return sp.getString(APP_LOCK_LIST_JI_LI_AD_ID, null);
    }

    public void setAppLockListJiLiAdSpaceType(int space) {
        editor.putInt(APP_LOCK_LIST_JI_LI_AD_SPACE_TYPE, space);
        editor.commit();
    }

    public int getAppLockListJiLiAdSpaceType() {
        return sp.getInt(APP_LOCK_LIST_JI_LI_AD_SPACE_TYPE, 0);
    }

    /**
     * Both service flags below default to false and are plain booleans, with no link to any
     * running component inside this class.
     */
    public void setUpdateLockServiceData(boolean set) {
        editor.putBoolean(UPDATE_LOCK_SERVICE_DATA, set);
        editor.commit();
    }

    public boolean getUpdateLockServiceData() {
        return sp.getBoolean(UPDATE_LOCK_SERVICE_DATA, false);
    }

    public void setForgroundServiceRunning(boolean set) {
        editor.putBoolean(FORGROUND_SERVICE_RUNNING, set);
        editor.commit();
    }

    public boolean getForgroundServiceRunning() {
        return sp.getBoolean(FORGROUND_SERVICE_RUNNING, false);
    }

    /**
     * Saves the string returned by GsonUtil.objectToString. What is stored is the list's content
     * at call time, and later changes to the same list object are not persisted.
     */
    public void setAppShield(List<String> list) {
        editor.putString(APP_SHIELD, GsonUtil.objectToString(list));
        editor.commit();
    }

    /**
     * A missing or empty stored string returns null, not an empty list. Otherwise the string goes
     * to GsonUtil.stringToListObject with String.class as the element type.
     */
    public List<String> getAppShield() {
        String list = sp.getString(APP_SHIELD, null);
        // TextUtils.isEmpty treats both null and "" as empty, so a key never written skips the
        // parse entirely.
        if (!TextUtils.isEmpty(list)) {
            return GsonUtil.stringToListObject(list, String.class);
        }
        return null;
    }

    public void setAdSceneConfigId(String id) {
        editor.putString(AD_SCENE_CONFIG_ID, id);
        editor.commit();
    }

    public String getAdSceneConfigId() {
        return sp.getString(AD_SCENE_CONFIG_ID, null);
    }

    /**
     * Status ints default to 0, like the float and fixed scene statuses further down.
     */
    public void setAdSceneStatus(int status) {
        editor.putInt(AD_SCENE_STATUS, status);
        editor.commit();
    }

    public int getAdSceneStatus() {
        return sp.getInt(AD_SCENE_STATUS, 0);
    }

    /**
     * Returns 90 when nothing has been saved, otherwise the last committed value.
     */
    public int getAdSceneLooperSecond() {
        return sp.getInt(AD_SCENE_LOOPER_SECOND, 90);
    }

    public void setAdSceneLooperSecond(int second) {
        editor.putInt(AD_SCENE_LOOPER_SECOND, second);
        editor.commit();
    }

    public void setMarketCommented(boolean set) {
        editor.putBoolean(MARKET_COMMENTED, set);
        editor.commit();
    }

    public boolean getMarketCommented() {
        return sp.getBoolean(MARKET_COMMENTED, false);
    }

    /**
     * The start time is saved as a long. getMarketCommentTime treats the default 0 as never
     * started.
     */
    public void setMarketCommentTimeStart(long time) {
        editor.putLong(MARKET_COMMENT_TIME_START, time);
        editor.commit();
    }

    /**
     * The key constant is declared further down. Java resolves static fields anywhere in the
     * class, so the order does not matter here.
     */
    public void setMarketCommentReturnChecked(boolean checked) {
        editor.putBoolean(MARKET_COMMENT_RETURN_CHECKED, checked);
        editor.commit();
    }

    public boolean isMarketCommentReturnChecked() {
        return sp.getBoolean(MARKET_COMMENT_RETURN_CHECKED, false);
    }

    public long getMarketCommentTimeStart() {
        return sp.getLong(MARKET_COMMENT_TIME_START, 0);
    }

    /**
     * True only when a start time has been saved (start > 0) and at least getMarketCommentDisTime
     * seconds of wall-clock time have passed since then. Each call also writes a debug log line
     * with the numbers.
     */
    public boolean getMarketCommentTime() {
        long start = getMarketCommentTimeStart();
        // Milliseconds since the saved start, using the system clock. If the clock is set back
        // before the start, elapsed becomes negative and the check fails.
        long elapsed = new Date().getTime() - start;
        // Multiplying by 1000L makes this long arithmetic, so large second counts cannot wrap as
        // int math would. With 15 seconds, required is 15000 ms: a start 20000 ms ago gives true,
        // one 10000 ms ago gives false.
        long requiredMillis = getMarketCommentDisTime() * 1000L;
        boolean valid = start > 0 && elapsed >= requiredMillis;
        Log.d("market_comment_time", "elapsed=" + elapsed + "ms required=" + requiredMillis + "ms valid=" + valid);
        return valid;
    }

    /**
     * Seconds, read back by getMarketCommentDisTime and turned into milliseconds by
     * getMarketCommentTime.
     */
    public void setMarketCommentDisTime(int time) {
        editor.putInt(MARKET_COMMENT_DIS_TIME, time);
        editor.commit();
    }

    public int getMarketCommentDisTime() {
        // 间隔秒数，默认 15 秒
        return sp.getInt(MARKET_COMMENT_DIS_TIME, 15);
    }

    public void setMarketCommentPraise(String praise) {
        editor.putString(MARKET_COMMENT_PRAISE, praise);
        editor.commit();
    }

    public String getMarketCommentPraise() {
        return sp.getString(MARKET_COMMENT_PRAISE, null);
    }

    /**
     * Int count with default 0, stored exactly as passed.
     */
    public void setMarketCommentBenefit(int count) {
        editor.putInt(MARKET_COMMENT_BENEFIT, count);
        editor.commit();
    }

    public int getMarketCommentBenefit() {
        return sp.getInt(MARKET_COMMENT_BENEFIT, 0);
    }

    /**
     * The matching getter falls back to 5 when no value is saved, so saving 0 is different from
     * never saving.
     */
    public void setMarketCommentShowCount(int count) {
        editor.putInt(MARKET_COMMENT_SHOW_COUNT, count);
        editor.commit();
    }

    /**
     * Defaults to false; it is independent of MARKET_COMMENTED and the show count.
     */
    public void setMarketCommentShowing(boolean open) {
        editor.putBoolean(MARKET_COMMENT_SHOWING, open);
        editor.commit();
    }

    public boolean getMarketCommentShowing() {
        return sp.getBoolean(MARKET_COMMENT_SHOWING, false);
    }

    public int getMarketCommentShowCount() {
        // 默认 5 次
        return sp.getInt(MARKET_COMMENT_SHOW_COUNT, 5);
    }

    /**
     * The daily shown count and the daily date are separate keys committed separately. Nothing
     * here resets the count when the date changes.
     */
    public void setMarketCommentDailyShown(int count) {
        editor.putInt(MARKET_COMMENT_DAILY_SHOWN, count);
        editor.commit();
    }

    public int getMarketCommentDailyShown() {
        return sp.getInt(MARKET_COMMENT_DAILY_SHOWN, 0);
    }

    /**
     * The date is kept as an opaque string, with no parsing or formatting in this class.
     */
    public void setMarketCommentDailyDate(String date) {
        editor.putString(MARKET_COMMENT_DAILY_DATE, date);
        editor.commit();
    }

    public String getMarketCommentDailyDate() {
        return sp.getString(MARKET_COMMENT_DAILY_DATE, null);
    }

    /**
     * Float and fixed scene ids and statuses use the same defaults as the main scene config: null
     * for strings, 0 for ints.
     */
    public void setAdSceneFloatId(String id) {
        editor.putString(AD_SCENE_FLOAT_ID, id);
        editor.commit();
    }
    public String getAdSceneFloatId() {
        return sp.getString(AD_SCENE_FLOAT_ID, null);
    }

    public void setAdSceneFloatStatus(int status) {
        editor.putInt(AD_SCENE_FLOAT_STATUS, status);
        editor.commit();
    }
    public int getAdSceneFloatStatus() {
        return sp.getInt(AD_SCENE_FLOAT_STATUS, 0);
    }

    public void setAdSceneFixedId(String id) {
        editor.putString(AD_SCENE_FIXED_ID, id);
        editor.commit();
    }
    public String getAdSceneFixedId() {
        return sp.getString(AD_SCENE_FIXED_ID, null);
    }

    public void setAdSceneFixedStatus(int status) {
        editor.putInt(AD_SCENE_FIXED_STATUS, status);
        editor.commit();
    }
    public int getAdSceneFixedStatus() {
        return sp.getInt(AD_SCENE_FIXED_STATUS, 0);
    }

    // 近期任务锁提示是否已被拒绝
    private static final String RECENT_TASK_LOCK_PROMPT_REFUSE = "recent_task_lock_prompt_refuse";
    /**
     * Defaults to false until a refusal is committed.
     */
    public void setRecentTaskLockPromptRefuse(boolean flag) {
        editor.putBoolean(RECENT_TASK_LOCK_PROMPT_REFUSE, flag);
        editor.commit();
    }
    public boolean getRecentTaskLockPromptRefuse() {
        return sp.getBoolean(RECENT_TASK_LOCK_PROMPT_REFUSE, false);
    }

    /**
     * Uses MARKET_COMMENT_FLOAT_JUMPING, a public constant declared further down.
     */
    public void setMarketCommentFloatJumping(boolean value) {
        editor.putBoolean(MARKET_COMMENT_FLOAT_JUMPING, value);
        editor.commit();
    }

    public boolean getMarketCommentFloatJumping() {
        return sp.getBoolean(MARKET_COMMENT_FLOAT_JUMPING, false);
    }


    /**
     * The pop, float and fixed groups below each keep their own id, show flag, space type and
     * free-time keys. resetAdDisplayFlags clears their show flags but leaves ids, counts and hours
     * unchanged.
     */
    public void setJiLiPopAdShow(boolean show) {
        editor.putBoolean(JI_LI_POP_AD_SHOW, show);
        editor.commit();
    }

    public boolean getJiLiPopAdShow() {
        return sp.getBoolean(JI_LI_POP_AD_SHOW, false);
    }

    public void setJiLiPopAdSpaceType(int type) {
        editor.putInt(JI_LI_POP_AD_SPACE_TYPE, type);
        editor.commit();
    }

    public int getJiLiPopAdSpaceType() {
        return sp.getInt(JI_LI_POP_AD_SPACE_TYPE, 0);
    }

    public void setJiLiPopAdId(String id) {
        editor.putString(JI_LI_POP_AD_ID, id);
        editor.commit();
    }

    public String getJiLiPopAdId() {
        return sp.getString(JI_LI_POP_AD_ID, null);
    }

    /**
     * JI_LI_POP_AD_COUNT and CURRENT_JI_LI_POP_AD_COUNT are distinct keys; this setter writes only
     * the first.
     */
    public void setJiLiPopAdCount(int count) {
        editor.putInt(JI_LI_POP_AD_COUNT, count);
        editor.commit();
    }

    public int getJiLiPopAdCount() {
        return sp.getInt(JI_LI_POP_AD_COUNT, 0);
    }

    /**
     * Int default 0; this class gives it no unit.
     */
    public void setJiLiPopAdShowTime(int time) {
        editor.putInt(JI_LI_POP_AD_SHOW_TIME, time);
        editor.commit();
    }

    public int getJiLiPopAdShowTime() {
        return sp.getInt(JI_LI_POP_AD_SHOW_TIME, 0);
    }

    public void setJiLiPopAdFreeTimeId(String id) {
        editor.putString(JI_LI_POP_AD_FREE_TIME_ID, id);
        editor.commit();
    }

    public String getJiLiPopAdFreeTimeId() {
        return sp.getString(JI_LI_POP_AD_FREE_TIME_ID, null);
    }

    /**
     * Hours stored as an int with default 0, with no range check.
     */
    public void setJiLiPopAdFreeTimeHours(int hours) {
        editor.putInt(JI_LI_POP_AD_FREE_TIME_HOURS, hours);
        editor.commit();
    }

    public int getJiLiPopAdFreeTimeHours() {
        return sp.getInt(JI_LI_POP_AD_FREE_TIME_HOURS, 0);
    }

    /**
     * The current count and the current date below are committed separately. No logic here ties
     * the count to the date.
     */
    public void setCurrentJiLiPopAdCount(int count) {
        editor.putInt(CURRENT_JI_LI_POP_AD_COUNT, count);
        editor.commit();
    }

    public int getCurrentJiLiPopAdCount() {
        return sp.getInt(CURRENT_JI_LI_POP_AD_COUNT, 0);
    }

    public void setCurrentJiLiPopAdDate(String date) {
        editor.putString(CURRENT_JI_LI_POP_AD_DATE, date);
        editor.commit();
    }

    public String getCurrentJiLiPopAdDate() {
        return sp.getString(CURRENT_JI_LI_POP_AD_DATE, null);
    }

    /**
     * Key constants for the pop, float and fixed groups and two review-prompt flags. They are
     * declared after their accessors, which Java allows for class members.
     */
    private static final String JI_LI_POP_AD_SHOW = "ji_li_pop_ad_show";
    private static final String JI_LI_POP_AD_SPACE_TYPE = "ji_li_pop_ad_space_type";
    private static final String JI_LI_POP_AD_ID = "ji_li_pop_ad_id";
    private static final String JI_LI_POP_AD_COUNT = "ji_li_pop_ad_count";
    private static final String JI_LI_POP_AD_SHOW_TIME = "ji_li_pop_ad_show_time";
    private static final String JI_LI_POP_AD_FREE_TIME_ID = "ji_li_pop_ad_free_time_id";
    private static final String JI_LI_POP_AD_FREE_TIME_HOURS = "ji_li_pop_ad_free_time_hours";
    private static final String CURRENT_JI_LI_POP_AD_COUNT = "current_ji_li_pop_ad_count";
    private static final String CURRENT_JI_LI_POP_AD_DATE = "current_ji_li_pop_ad_date";
    private static final String JI_LI_FLOAT_AD_ID = "ji_li_float_ad_id";
    private static final String JI_LI_FLOAT_AD_SHOW = "ji_li_float_ad_show";
    private static final String JI_LI_FLOAT_AD_SPACE_TYPE = "ji_li_float_ad_space_type";
    private static final String JI_LI_FLOAT_AD_FREE_TIME_ID = "ji_li_float_ad_free_time_id";
    private static final String JI_LI_FLOAT_AD_FREE_TIME_HOURS = "ji_li_float_ad_free_time_hours";
    private static final String JI_LI_FIXED_AD_ID = "ji_li_fixed_ad_id";
    private static final String JI_LI_FIXED_AD_SHOW = "ji_li_fixed_ad_show";
    private static final String JI_LI_FIXED_AD_SPACE_TYPE = "ji_li_fixed_ad_space_type";
    private static final String JI_LI_FIXED_AD_FREE_TIME_ID = "ji_li_fixed_ad_free_time_id";
    private static final String JI_LI_FIXED_AD_FREE_TIME_HOURS = "ji_li_fixed_ad_free_time_hours";
    private static final String JI_LI_FIXED_AD_REWARDED = "ji_li_fixed_ad_rewarded";
    /**
     * Public, so other code can use the key string directly. MARKET_COMMENT_RETURN_CHECKED below
     * is private and reachable only through its two accessors.
     */
    public static final String MARKET_COMMENT_FLOAT_JUMPING = "market_comment_float_jumping";
    private static final String MARKET_COMMENT_RETURN_CHECKED = "market_comment_return_checked";

    public void setJiLiFloatAdId(String id) {
        editor.putString(JI_LI_FLOAT_AD_ID, id);
        editor.commit();
    }

    public String getJiLiFloatAdId() {
        return sp.getString(JI_LI_FLOAT_AD_ID, null);
    }

    public void setJiLiFloatAdShow(boolean show) {
        editor.putBoolean(JI_LI_FLOAT_AD_SHOW, show);
        editor.commit();
    }

    public boolean getJiLiFloatAdShow() {
        return sp.getBoolean(JI_LI_FLOAT_AD_SHOW, false);
    }

    public void setJiLiFloatAdSpaceType(int type) {
        editor.putInt(JI_LI_FLOAT_AD_SPACE_TYPE, type);
        editor.commit();
    }

    public int getJiLiFloatAdSpaceType() {
        return sp.getInt(JI_LI_FLOAT_AD_SPACE_TYPE, 0);
    }

    public void setJiLiFloatAdFreeTimeId(String id) {
        editor.putString(JI_LI_FLOAT_AD_FREE_TIME_ID, id);
        editor.commit();
    }

    public String getJiLiFloatAdFreeTimeId() {
        return sp.getString(JI_LI_FLOAT_AD_FREE_TIME_ID, null);
    }

    public void setJiLiFloatAdFreeTimeHours(int hours) {
        editor.putInt(JI_LI_FLOAT_AD_FREE_TIME_HOURS, hours);
        editor.commit();
    }

    public int getJiLiFloatAdFreeTimeHours() {
        return sp.getInt(JI_LI_FLOAT_AD_FREE_TIME_HOURS, 0);
    }

    public void setJiLiFixedAdId(String id) {
        editor.putString(JI_LI_FIXED_AD_ID, id);
        editor.commit();
    }

    public String getJiLiFixedAdId() {
        return sp.getString(JI_LI_FIXED_AD_ID, null);
    }

    public void setJiLiFixedAdShow(boolean show) {
        editor.putBoolean(JI_LI_FIXED_AD_SHOW, show);
        editor.commit();
    }

    public boolean getJiLiFixedAdShow() {
        return sp.getBoolean(JI_LI_FIXED_AD_SHOW, false);
    }

    public void setJiLiFixedAdSpaceType(int type) {
        editor.putInt(JI_LI_FIXED_AD_SPACE_TYPE, type);
        editor.commit();
    }

    public int getJiLiFixedAdSpaceType() {
        return sp.getInt(JI_LI_FIXED_AD_SPACE_TYPE, 0);
    }

    public void setJiLiFixedAdFreeTimeId(String id) {
        editor.putString(JI_LI_FIXED_AD_FREE_TIME_ID, id);
        editor.commit();
    }

    public String getJiLiFixedAdFreeTimeId() {
        return sp.getString(JI_LI_FIXED_AD_FREE_TIME_ID, null);
    }

    public void setJiLiFixedAdFreeTimeHours(int hours) {
        editor.putInt(JI_LI_FIXED_AD_FREE_TIME_HOURS, hours);
        editor.commit();
    }

    public int getJiLiFixedAdFreeTimeHours() {
        return sp.getInt(JI_LI_FIXED_AD_FREE_TIME_HOURS, 0);
    }

    /**
     * Defaults to false and is not cleared by resetAdDisplayFlags, so it keeps its value across
     * that reset.
     */
    public void setJiLiFixedAdRewarded(boolean rewarded) {
        editor.putBoolean(JI_LI_FIXED_AD_REWARDED, rewarded);
        editor.commit();
    }

    public boolean getJiLiFixedAdRewarded() {
        return sp.getBoolean(JI_LI_FIXED_AD_REWARDED, false);
    }

    /**
     * Inline key with default false, shared by this setter and the getter below.
     */
    public void setMarketRecommendJump(boolean jump) {
        editor.putBoolean("market_recommend_jump", jump);
        editor.commit();
    }

    public boolean getMarketRecommendJump() {
        return sp.getBoolean("market_recommend_jump", false);
    }

    public void setCheckAppLock(boolean check) {
        editor.putBoolean("check_app_lock", check);
        editor.commit();
    }

    /**
     * Defaults to true, so the check reads as enabled until false is committed.
     */
    public boolean getCheckAppLock() {
        return sp.getBoolean("check_app_lock", true);
    }

}
