// Plain stand-in for the Baidu ad SDK (not served here), written for this project: settings are accepted
// and kept nowhere, as no Baidu ad is ever loaded.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionRunningApp(boolean allow) {
    }

    public static void setPermissionOAID(boolean allow) {
    }

    public static void setLimitPersonalAds(boolean limit) {
    }

    public static void setPermissionAppUpdate(boolean allow) {
    }

    public static void setPermissionDeviceInfo(boolean allow) {
    }
}
