/*
 * Shows an interstitial on every Nth tab change, where N comes from preferences. It does nothing
 * while ads are shielded, uninitialized or disabled, or once the user has commented.
 */
package com.welterel.lmejs.bridge

import android.app.Activity
import com.leon.base.ad.AdChaPingUtils
import com.leon.base.shield.ShieldUtils
import com.leon.base.utils.SPUtils

object TabAdHelper {

    /**
     * Held in memory and shared by all callers, so it restarts at 0 with the process.
     */
    private var tabClickCount = 0

    fun onTabChanged(activity: Activity) {
        val sp = SPUtils.getInstance(activity)
        if (ShieldUtils.getInstance().getShieldCloseAd() || !sp.adSDKInit || sp.marketCommented || !sp.tabChangeAdShow) {
            return
        }
        // Blocked changes never reach this line. For example, with tabChangeAdCount 3, changes one
        // and two return early, and the third shows an ad and resets the counter; a count of 1 or
        // less shows an ad on every change.
        tabClickCount++
        if (tabClickCount < sp.tabChangeAdCount) {
            return
        }
        tabClickCount = 0
        AdChaPingUtils.getInstance().showAD(activity, sp.tabChangeAdId, sp.tabChangeAdSpaceType)
    }
}
