// Plain stand-in for the GDT ad SDK (not served here), written for this project: settings are accepted
// and kept nowhere, as no GDT ad is ever loaded.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    /**
     * The other policies are absent.
     */
    NOConfirm
}
