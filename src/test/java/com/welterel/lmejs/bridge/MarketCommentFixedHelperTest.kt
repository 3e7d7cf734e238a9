package com.welterel.lmejs.bridge

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.SPUtils
import com.leon.stub.OperationServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The profile's praise entry against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class MarketCommentFixedHelperTest {

    companion object {
        private val server = OperationServer()
        private lateinit var base: String

        @BeforeClass @JvmStatic
        fun startServer() {
            base = "http://127.0.0.1:" + server.start(0)
            System.setProperty("operation.base.url", base)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun runUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun praiseAfterTheStaySavesTheSceneAndTurnsAdsOff() {
        Const.BASE_URL = base
        ShadowBuild.setBrand("xiaomi")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val sp = SPUtils.getInstance(activity)
        sp.setMarketCommented(false)
        HttpUtils.getInstance().sceneConfig(activity)
        assertTrue(runUntil { sp.adSceneFixedStatus == 1 })

        MarketCommentFixedHelper.openFixedMenu(activity)
        assertEquals(Uri.parse("market://details?id=" + activity.packageName), shadowOf(activity).nextStartedActivity.data)
        sp.setMarketCommentTimeStart(sp.marketCommentTimeStart - 15_000)
        MarketCommentFixedHelper.handleResume(activity)

        assertEquals("领取成功，已为您去除广告24小时~",
            ShadowToast.getLatestToast().view!!.requireViewById<TextView>(com.leon.base.R.id.toast_tv).text.toString())
        assertTrue(runUntil { sp.marketCommented })
        assertEquals("103", server.received("/renren-api/api/scene/data").single()["id"])
    }
}
