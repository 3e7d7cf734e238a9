/*
 * One entry in the per-vendor lists of UnInstallAssignProduct: an id, an app name and a package
 * name, plus an installed flag that nothing here computes. The flag stays false until setInstalled
 * is called.
 */
package com.leon.base.model;

public class UnInstallAssign {
    private String id;
    private String appName;
    private String packageName;
    private boolean installed;

    public String getAppName() {
        return appName;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
