package com.leon.base.base

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.leon.base.R
import com.leon.base.activity.HomeActivity
import com.leon.base.activity.MediationForegroundActivity
import com.leon.base.ad.ForegroundCallbacks
import com.leon.base.ad.GromoreUtils
import com.leon.base.dialog.JiLiPopAdDialog
import com.leon.base.shield.ShieldCloseAdEvent
import com.leon.base.shield.ShieldUtils
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.JiLiPopAdUtils
import com.leon.base.utils.SPUtils
import com.leon.stub.OperationServer
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.ui.navigation.MainTab
import com.welterel.lmejs.ui.navigation.TabSelectionHandler
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.time.Duration

/** The home's ads through the ad SDK stand-ins, against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {

    companion object {
        // The background-return splash shows on any return, not only after 30 s away.
        private val server = OperationServer(Files.writeString(Files.createTempFile("operation", ".json"),
            Files.readString(OperationServer.DEFAULT_DATA).replace("\"showTime\": 30,", "\"showTime\": 0,")))
        private lateinit var base: String

        @BeforeClass @JvmStatic
        fun startServer() {
            base = "http://127.0.0.1:" + server.start(0)
            System.setProperty("operation.base.url", base)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        private const val SHOW = "/renren-api/api/adShowPost"
        private const val REQUEST = "/renren-api/api/adRequestPost"
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun adConfigFromTheServer() {
        Const.BASE_URL = base
        ShieldUtils.getInstance().setShieldCloseAd(false)
        JiLiPopAdUtils.getInstance().stopTimerTask()
        // SPUtils keeps the first test's preferences file for the whole run.
        val sp = SPUtils.getInstance(app)
        sp.setMarketCommented(false)
        sp.setCurrentJiLiPopAdCount(0)
        loadAdConfig()
    }

    private fun loadAdConfig() {
        SPUtils.getInstance(app).setAdSDKInit(false)
        HttpUtils.getInstance().adConfig(app)
        assertTrue(runUntil { SPUtils.getInstance(app).adSDKInit })
    }

    @After
    fun destroy() = controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    private fun <T : Activity> start(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).also { controllers += it }.setup()

    /** Runs the main looper while the server answers on other threads, until done() or the time is up. */
    private fun runUntil(millis: Long = 60_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun OperationServer.adIds(path: String) = received(path).map { it["adId"] }

    @Test
    fun homeInterstitialChainShowsAndReportsToTheServer() {
        val shown = server.adIds(SHOW).size
        start(HomeActivity::class.java)
        assertTrue(runUntil { server.adIds(SHOW).drop(shown).containsAll(listOf("880000012", "880000002")) })
        assertEquals("880000012", server.received(SHOW).first { it["adId"] == "880000012" }["slotId"])
    }

    @Test
    fun backShowsTheExitAdThenCloses() {
        val home = start(HomeActivity::class.java).get()
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(runUntil { home.isFinishing })
        assertTrue(runUntil { "880000005" in server.adIds(SHOW) })
    }

    @Test
    fun watchingTheRewardPopGrantsFreeTimeAndTheHomeShowsNoAd() {
        val own = OperationServer()
        Const.BASE_URL = "http://127.0.0.1:" + own.start(0)
        try {
            loadAdConfig()
            start(HomeActivity::class.java)
            // The pop comes after the server's interval (180 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            val pop = ShadowDialog.getLatestDialog() as JiLiPopAdDialog
            pop.requireViewById<View>(R.id.ad_iv).performClick()

            assertTrue(runUntil { !ShieldUtils.getInstance().canShowAds(app) })
            assertEquals(listOf("13"), own.received("/renren-api/api/freeTimeAdvert").map { it["id"] })
            val requested = own.adIds(REQUEST).size
            start(HomeActivity::class.java)
            runUntil(1_000) { false }
            assertEquals(requested, own.adIds(REQUEST).size)
        } finally {
            own.stop()
        }
    }

    @Test
    fun returningFromBackgroundOpensTheBackgroundAdAndTheShieldClosesIt() {
        ForegroundCallbacks::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GromoreUtils.getInstance().initAppStatusListener(app)
        SPUtils.getInstance(app).setSplashFinish(true)
        val home = start(HomeActivity::class.java)
        runUntil(1_000) { false }
        home.pause().stop()
        while (shadowOf(app).nextStartedActivity != null) continue
        Thread.sleep(10) // the return must come later than the server's interval (0 s) after leaving
        home.start().resume()

        var started: android.content.Intent? = null
        assertTrue(runUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null })
        assertEquals(MediationForegroundActivity::class.java.name, started!!.component!!.className)
        val ad = Robolectric.buildActivity(MediationForegroundActivity::class.java, started).also { controllers += it }
            .create().start().resume().get()
        assertFalse(ad.isFinishing)
        EventBus.getDefault().post(ShieldCloseAdEvent())
        assertTrue(ad.isFinishing)
        assertFalse(home.get().isFinishing)
    }

    @Test
    fun tabSwitchesPastTheServersCountShowTheTabInterstitial() {
        val home = start(HomeActivity::class.java).get()
        val tab = mutableStateOf(MainTab.HOME)
        val onTab = TabSelectionHandler(home, tab, mutableStateOf(PracticeTab.SPECIAL), mutableStateOf(false), mutableStateOf(false))
        runUntil(1_000) { false }
        val requested = server.adIds(REQUEST).size
        onTab(MainTab.PRACTICE)
        onTab(MainTab.HOME)
        runUntil(1_000) { false }
        assertFalse("880000008" in server.adIds(REQUEST).drop(requested))
        onTab(MainTab.QA)
        assertTrue(runUntil { "880000008" in server.adIds(SHOW) })
    }
}
