/*
 * Runs the fixed-scene praise flow. It copies the stored praise text, marks a market jump as
 * pending and opens the market so the user can comment. When the activity resumes, or returns with
 * request code 1001 or 1002, a pending jump that MarketCommentUtils confirms shows a reward toast
 * and reports the scene to the server. A reply with code 0 marks the user as commented, reloads
 * the ad config and removes ads. The marketRecommendJump preference links openFixedMenu to the
 * later callback, so openFixedMenu must run first.
 */
package com.welterel.lmejs.bridge

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.welterel.lmejs.R
import com.leon.base.ad.AdChaPingUtils
import com.leon.base.base.BaseApp
import com.leon.base.base.BaseResult
import com.leon.base.base.BaseViewHomeActivity
import com.leon.base.event.HideAdEvent
import com.leon.base.listener.OnHttpListener
import com.leon.base.utils.GsonUtil
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.MarketCommentUtils
import com.leon.base.utils.SPUtils
import com.leon.base.utils.Utils
import com.leon.base.widget.MyToast
import org.greenrobot.eventbus.EventBus
import android.text.TextUtils

object MarketCommentFixedHelper {

    /**
     * True only while the user has not commented and the fixed-scene status equals 1.
     */
    fun shouldShowFixedMenu(context: Context): Boolean {
        val sp = SPUtils.getInstance(context)
        return !sp.marketCommented && sp.adSceneFixedStatus == 1
    }

    fun openFixedMenu(activity: Activity) {
        val sp = SPUtils.getInstance(activity)
        if (!TextUtils.isEmpty(sp.marketCommentPraise)) {
            Utils.getInstance().copy(sp.marketCommentPraise, activity)
            Toast.makeText(activity, R.string.praise_copied, Toast.LENGTH_SHORT).show()
        }
        // Set before leaving the app, so the return callback knows a market jump is pending.
        sp.marketRecommendJump = true
        MarketCommentUtils.getInstance().marketComment(activity)
    }

    fun handleResume(activity: Activity) {
        val sp = SPUtils.getInstance(activity)
        if (sp.adSceneFixedStatus == 1) {
            marketCommentCallback(activity)
        }
    }

    fun handleActivityResult(activity: Activity, requestCode: Int) {
        // Any other request code is ignored.
        if (requestCode != 1001 && requestCode != 1002) {
            return
        }
        val sp = SPUtils.getInstance(activity)
        if (sp.adSceneFixedStatus == 1) {
            marketCommentCallback(activity)
        }
    }

    private fun marketCommentCallback(activity: Activity) {
        val sp = SPUtils.getInstance(activity)
        if (!sp.marketRecommendJump) {
            return
        }
        if (!MarketCommentUtils.checkReturnFromMarket(activity)) {
            return
        }
        // Cleared before the network call, so a later resume does not show the toast or report the
        // scene again.
        sp.marketRecommendJump = false
        MyToast.show(activity, activity.getString(R.string.praise_reward_success, sp.marketCommentBenefit))
        sceneSave(activity)
    }

    private fun sceneSave(activity: Activity) {
        val sp = SPUtils.getInstance(activity)
        HttpUtils.getInstance().sceneSave(activity, sp.adSceneFixedId, object : OnHttpListener {
            override fun onSuccess(result: String) {
                val baseResult = GsonUtil.stringToObject(result, BaseResult::class.java)
                // If parsing fails or the code is not 0, marketCommented stays false and the menu
                // remains available.
                if (baseResult != null && baseResult.code == 0) {
                    SPUtils.getInstance(activity).setMarketCommented(true)
                    HttpUtils.getInstance().adConfig(activity)
                    sceneSaveSuccess(activity)
                } else {
                    // Falls back to a generic error string when parsing failed or the message is
                    // null.
                    val msg = baseResult?.msg ?: activity.getString(R.string.praise_server_error)
                    MyToast.show(activity, msg)
                }
            }

            override fun onError(ex: Throwable) {
                MyToast.show(activity, ex.toString())
            }
        })
    }

    /**
     * Posts HideAdEvent to subscribers, destroys the interstitial, finishes the ad activity, and
     * hides the scene ad when the activity is a home activity.
     */
    internal fun sceneSaveSuccess(activity: Activity) {
        EventBus.getDefault().post(HideAdEvent())
        AdChaPingUtils.getInstance().destoryAd()
        BaseApp.app.finishAdActivity()
        if (activity is BaseViewHomeActivity<*>) {
            activity.hideSceneAd()
        }
    }
}
