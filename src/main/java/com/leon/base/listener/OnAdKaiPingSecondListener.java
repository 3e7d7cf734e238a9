/*
 * Callback interface with two hooks: one for when the ad closes and one for when it fails.
 */
package com.leon.base.listener;

public interface OnAdKaiPingSecondListener {
    void onAdClose();

    void onAdFailed();
}
