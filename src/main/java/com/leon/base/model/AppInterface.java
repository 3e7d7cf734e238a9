/*
 * Groups app-level configuration into one mutable bean: string identifiers and keys, a mailbox
 * field, several third-party app ids, and three nested objects that each split their data into
 * per-vendor lists. Every field has a plain getter and setter with no checks, so unset strings and
 * nested objects read back as null. The nested objects are stored by reference, so a caller that
 * edits a returned InstallAssignProduct, UnInstallAssignProduct or AppShield changes this
 * instance's state too.
 */
package com.leon.base.model;

public class AppInterface {

    /**
     * 获取验证码链接密钥
     **/
    private String singPassword;
    /**
     * 测试用APPID  服务器返回
     **/
    private String appId;
    /**
     * 测试用密钥  服务器返回
     **/
    private String code;
    /**
     * 别名
     **/
    private String alias;
    /**
     * 注册验证码接口
     **/
    private String registerCode;
    /**
     * 客服邮箱
     **/
    private String mailbox;
    /**
     * 友盟APPID
     **/
    private String umAppId;
    /**
     * Vivo推送APPID
     **/
    private String vivoAppId;
    /**
     * Per-vendor lists of UnInstallAssign entries; null until set, so callers must check it before
     * reading a vendor list from it.
     */
    private UnInstallAssignProduct unInstallAssignProduct;
    /**
     * APPSPARKID
     **/
    private String adSparkId;
    /**
     * Same per-vendor layout as unInstallAssignProduct, but with InstallAssign entries; also null
     * until set.
     */
    private InstallAssignProduct installAssignProduct;
    /**
     * 微信分享填写的AppId
     **/
    private String wxAppID;
    /**
     * 微信分享填写的密钥
     **/
    private String wxAppSecret;
    /**
     * 华为推送的APPID
     **/
    private String productId;
    /**
     * Per-vendor string lists wrapped in AppShield; the accessors are getAppShieldEntity and
     * setAppShieldEntity, matching this field's name rather than the type's.
     */
    private AppShield appShieldEntity;

    public String getAdSparkId() {
        return adSparkId;
    }

    public String getAlias() {
        return alias;
    }

    public String getAppId() {
        return appId;
    }

    public AppShield getAppShieldEntity() {
        return appShieldEntity;
    }

    public String getCode() {
        return code;
    }

    public InstallAssignProduct getInstallAssignProduct() {
        return installAssignProduct;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public String getSingPassword() {
        return singPassword;
    }

    public String getUmAppId() {
        return umAppId;
    }

    public UnInstallAssignProduct getUnInstallAssignProduct() {
        return unInstallAssignProduct;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    /**
     * The setters replace references only; none copies or validates its argument.
     */
    public void setAdSparkId(String adSparkId) {
        this.adSparkId = adSparkId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppShieldEntity(AppShield appShieldEntity) {
        this.appShieldEntity = appShieldEntity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInstallAssignProduct(InstallAssignProduct installAssignProduct) {
        this.installAssignProduct = installAssignProduct;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public void setSingPassword(String singPassword) {
        this.singPassword = singPassword;
    }

    public void setUmAppId(String umAppId) {
        this.umAppId = umAppId;
    }

    public void setUnInstallAssignProduct(UnInstallAssignProduct unInstallAssignProduct) {
        this.unInstallAssignProduct = unInstallAssignProduct;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }
}
