package com.welterel.lmejs.bridge

import android.net.Uri
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.SPUtils
import com.welterel.lmejs.OperationServerRule
import com.welterel.lmejs.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

/** The profile's praise entry against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class MarketCommentFixedHelperTest {

    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()
    }

    @Test
    fun praiseAfterTheStaySavesTheSceneAndTurnsAdsOff() {
        Const.BASE_URL = operation.base
        ShadowBuild.setBrand("xiaomi")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sp = SPUtils.getInstance(activity)
        // Starts as not yet commented, so the reward path runs.
        sp.setMarketCommented(false)
        // The scene configuration comes from the server, and it must set adSceneFixedStatus to 1
        // before the praise entry is used.
        HttpUtils.getInstance().sceneConfig(activity)
        assertTrue(runUntil { sp.adSceneFixedStatus == 1 })

        MarketCommentFixedHelper.openFixedMenu(activity)
        assertEquals(Uri.parse("market://details?id=" + activity.packageName), shadowOf(activity).nextStartedActivity.data)
        // Moving the start time back 15 000 ms makes the stay in the market page count as 15 s
        // longer than it really was.
        sp.setMarketCommentTimeStart(sp.marketCommentTimeStart - 15_000)
        MarketCommentFixedHelper.handleResume(activity)

        assertEquals("领取成功，已为您去除广告24小时~",
            ShadowToast.getLatestToast().view!!.requireViewById<TextView>(com.leon.base.R.id.toast_tv).text.toString())
        assertTrue(runUntil { sp.marketCommented })
        // single() checks that the scene is reported exactly once, with id 103.
        assertEquals("103", operation.server.received("/renren-api/api/scene/data").single()["id"])
    }
}
