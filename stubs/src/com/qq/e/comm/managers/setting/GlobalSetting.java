// Plain stand-in for the GDT ad SDK (not served here), written for this project: settings are accepted
// and kept nowhere, as no GDT ad is ever loaded.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> privacyInfo) {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> convOptimizeInfo) {
    }
}
