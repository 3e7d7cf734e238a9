package com.leon.base.model;

/**
 * 分配产品（已安装列表）
 **/
public class InstallAssign {
    /**
     * Values come from outside; the class only exposes getters.
     */
    private String id;
    private String appName;
    private String packageName;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
