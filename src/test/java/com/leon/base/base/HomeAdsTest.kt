package com.leon.base.base

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.leon.base.R
import com.leon.base.activity.HomeActivity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.leon.base.activity.AppLooperAdActivity
import com.leon.base.activity.MediationForegroundActivity
import com.leon.base.activity.MediationForegroundSecondActivity
import com.leon.base.ad.ForegroundCallbacks
import com.leon.base.ad.FullscreenAdMutex
import com.leon.base.ad.GromoreUtils
import com.leon.base.dialog.JiLiPopAdDialog
import com.leon.base.shield.ShieldCloseAdEvent
import com.leon.base.shield.ShieldUtils
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.JiLiPopAdUtils
import com.leon.base.utils.SPUtils
import com.leon.stub.OperationServer
import com.welterel.lmejs.ActivityControllers
import com.welterel.lmejs.OperationServerRule
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.runUntil
import com.welterel.lmejs.ui.navigation.MainTab
import com.welterel.lmejs.ui.navigation.TabSelectionHandler
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.time.Duration

/** The home's ads through the ad SDK stand-ins, against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {

    /**
     * The class rule's server lives for the whole class, so what it received holds the requests of
     * every test run before; tests count from a baseline or use drop().
     */
    companion object {
        // The background-return splash shows on any return, not only after 30 s away.
        @ClassRule @JvmField
        val operation = OperationServerRule(Files.writeString(Files.createTempFile("operation", ".json"),
            Files.readString(OperationServer.DEFAULT_DATA).replace("\"showTime\": 30,", "\"showTime\": 0,")))

        /**
         * Each body received on these paths carries the adId of the shown or requested ad; the
         * tests count and compare those.
         */
        private const val SHOW = "/renren-api/api/adShowPost"
        private const val REQUEST = "/renren-api/api/adRequestPost"
    }

    /** The media store: any image it is asked for was added just now at [path]. */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores uri, projection and selection: every query gets one row with the current path
         * and a DATE_ADDED of now in seconds (hence the division), so each image always looks
         * freshly added.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)).apply { addRow(arrayOf<Any>(path, System.currentTimeMillis() / 1000)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Shared by every provider instance; the test sets it before each change notice.
             */
            var path = ""
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val activities = ActivityControllers()

    @Before
    fun adConfigFromTheServer() {
        // Before each test, since one test repoints it at its own server.
        Const.BASE_URL = operation.base
        ShieldUtils.getInstance().setShieldCloseAd(false)
        // So no timer task started by an earlier test fires during this one.
        JiLiPopAdUtils.getInstance().stopTimerTask()
        // SPUtils keeps the first test's preferences file for the whole run.
        val sp = SPUtils.getInstance(app)
        sp.setMarketCommented(false)
        sp.setCurrentJiLiPopAdCount(0)
        loadAdConfig()
    }

    private fun loadAdConfig() {
        // Cleared first so the wait below only passes once this fetch sets it again, not on a
        // value an earlier test left.
        SPUtils.getInstance(app).setAdSDKInit(false)
        HttpUtils.getInstance().adConfig(app)
        assertTrue(runUntil { SPUtils.getInstance(app).adSDKInit })
    }

    /**
     * The adId of every body received on path, in arrival order.
     */
    private fun OperationServer.adIds(path: String) = received(path).map { it["adId"] }

    /** Runs main-looper tasks one by one until a fullscreen ad has shown; the stand-in's close is still queued. */
    private fun runUntilShown() {
        // A baseline, so the check still works when an earlier ad holds the mutex. At most 200
        // tasks; running them one at a time stops right after the show, before the queued close
        // runs.
        val held = FullscreenAdMutex.getBlockingCount()
        assertTrue((1..200).any { shadowOf(Looper.getMainLooper()).runOneTask(); FullscreenAdMutex.getBlockingCount() > held })
    }

    /** Opens a background-return splash page, and the user taps its ad while it shows; the close follows. */
    private fun <T : Activity> tapTheShownSplash(type: Class<T>) {
        val ad = activities.build(type).create().start().resume().get()
        // Shown as visible() does, without running the main looper.
        ad.windowManager.addView(ad.window.decorView, ad.window.attributes)
        runUntilShown()
        // Reached by its private name; renaming the field breaks this helper.
        val listener = type.getDeclaredField("mCSJSplashInteractionListener").apply { isAccessible = true }.get(ad)
        (listener as CSJSplashAd.SplashAdListener).onSplashAdClick(null)
        // The condition never holds, so this only lets the close and whatever the tap started run
        // for the full 2 s.
        runUntil(2_000) { false }
    }

    @Test
    fun homeInterstitialChainShowsAndReportsToTheServer() {
        // Shows reported before this test are skipped with drop().
        val shown = operation.server.adIds(SHOW).size
        activities.start(HomeActivity::class.java)
        assertTrue(runUntil { operation.server.adIds(SHOW).drop(shown).containsAll(listOf("880000012", "880000002")) })
        // That show's body carries the same value as slotId.
        assertEquals("880000012", operation.server.received(SHOW).first { it["adId"] == "880000012" }["slotId"])
    }

    @Test
    fun backShowsTheExitAdThenCloses() {
        val home = activities.start(HomeActivity::class.java).get()
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(runUntil { home.isFinishing })
        assertTrue(runUntil { "880000005" in operation.server.adIds(SHOW) })
    }

    @Test
    fun watchingTheRewardPopGrantsFreeTimeAndTheHomeShowsNoAd() {
        // A server of its own on a free port, so the free-time request and the ad requests counted
        // below are apart from the shared server's.
        val own = OperationServer()
        Const.BASE_URL = "http://127.0.0.1:" + own.start(0)
        try {
            // The ad config must come again from this server once BASE_URL points at it.
            loadAdConfig()
            activities.start(HomeActivity::class.java)
            // The pop comes after the server's interval (180 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
            val pop = ShadowDialog.getLatestDialog() as JiLiPopAdDialog
            pop.requireViewById<View>(R.id.ad_iv).performClick()

            assertTrue(runUntil { !ShieldUtils.getInstance().canShowAds(app) })
            assertEquals(listOf("13"), own.received("/renren-api/api/freeTimeAdvert").map { it["id"] })
            // With ads shielded, a second home start must add no ad request.
            val requested = own.adIds(REQUEST).size
            activities.start(HomeActivity::class.java)
            runUntil(1_000) { false }
            assertEquals(requested, own.adIds(REQUEST).size)
        } finally {
            own.stop()
        }
    }

    @Test
    fun returningFromBackgroundOpensTheBackgroundAdAndTheShieldClosesIt() {
        // Clears the private static instance so initAppStatusListener starts from none, not from
        // one an earlier test registered.
        ForegroundCallbacks::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GromoreUtils.getInstance().initAppStatusListener(app)
        SPUtils.getInstance(app).setSplashFinish(true)
        val home = activities.start(HomeActivity::class.java)
        runUntil(1_000) { false }
        home.pause().stop()
        // Drains the started intents so the one read below comes from the return.
        while (shadowOf(app).nextStartedActivity != null) continue
        Thread.sleep(10) // the return must come later than the server's interval (0 s) after leaving
        home.start().resume()

        var started: android.content.Intent? = null
        assertTrue(runUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null })
        assertEquals(MediationForegroundActivity::class.java.name, started!!.component!!.className)
        val ad = activities.build(MediationForegroundActivity::class.java, started)
            .create().start().resume().get()
        assertFalse(ad.isFinishing)
        // The shield event must finish the ad page but leave the home running.
        EventBus.getDefault().post(ShieldCloseAdEvent())
        assertTrue(ad.isFinishing)
        assertFalse(home.get().isFinishing)
    }

    @Test
    fun tappingTheBackgroundSplashOpensTheSecondOnce() {
        while (shadowOf(app).nextStartedActivity != null) continue
        tapTheShownSplash(MediationForegroundActivity::class.java)
        // The sequence ends at the first null, so it holds every start queued since the drain.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component?.className == MediationForegroundSecondActivity::class.java.name })
    }

    @Test
    fun tappingTheSecondBackgroundSplashStartsTheInterstitialOnce() {
        activities.start(HomeActivity::class.java)
        // Lets the home's own requests settle before the baseline is taken.
        runUntil(2_000) { false }
        val requested = operation.server.adIds(REQUEST).count { it == "880000010" }
        tapTheShownSplash(MediationForegroundSecondActivity::class.java)
        assertTrue(runUntil { operation.server.adIds(REQUEST).count { it == "880000010" } > requested })
        // After the first request, a further wait; a second start from the tap would show here as
        // two.
        runUntil(2_000) { false }
        assertEquals(requested + 1, operation.server.adIds(REQUEST).count { it == "880000010" })
    }

    @Test
    fun aLooperAdStartedOverAShownOneLeavesNoFullscreenHeld() {
        val held = FullscreenAdMutex.getBlockingCount()
        activities.build(AppLooperAdActivity::class.java).create().start().resume()
        runUntilShown()
        // A second looper ad opened while the first shows must finish itself and leave the mutex
        // count at the baseline.
        val second = activities.build(AppLooperAdActivity::class.java).create().start().resume().get()
        assertTrue(runUntil { second.isFinishing })
        assertEquals(held, FullscreenAdMutex.getBlockingCount())
    }

    @Test
    fun tabSwitchesPastTheServersCountShowTheTabInterstitial() {
        val home = activities.start(HomeActivity::class.java).get()
        val tab = mutableStateOf(MainTab.HOME)
        // Tabs switch through the handler with fresh states rather than through the UI.
        val onTab = TabSelectionHandler(home, tab, mutableStateOf(PracticeTab.SPECIAL), mutableStateOf(false), mutableStateOf(false))
        runUntil(1_000) { false }
        val requested = operation.server.adIds(REQUEST).size
        // The default data's tab-change count is 3, so these two switches request nothing and the
        // third shows the ad.
        onTab(MainTab.PRACTICE)
        onTab(MainTab.HOME)
        runUntil(1_000) { false }
        assertFalse("880000008" in operation.server.adIds(REQUEST).drop(requested))
        onTab(MainTab.QA)
        assertTrue(runUntil { "880000008" in operation.server.adIds(SHOW) })
    }

    @Test
    fun aCameraPhotoIsNoScreenshot() {
        val shield = ShieldUtils.getInstance()
        val sp = SPUtils.getInstance(app)
        // Restored in finally, as are the shield flags.
        val agreed = sp.userAgree
        sp.setUserAgree(true)
        shield.setDetectScreenshot(false)
        shield.setScreenshotUpload(true) // nothing goes to the server from this case
        // Registered under the media store's authority, so the shield's queries land on MediaRows.
        Robolectric.buildContentProvider(MediaRows::class.java).create(MediaStore.AUTHORITY)
        shield.startDetection(app)
        // Sets the row's path, notifies a change on an image URI and idles so the observer runs.
        val saved = { path: String ->
            MediaRows.path = path
            app.contentResolver.notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        try {
            // The row is equally fresh each time; only the path decides: this path must not count
            // as a screenshot, the next must.
            saved("/storage/emulated/0/DCIM/Camera/IMG_20260101_120000.jpg")
            assertFalse(shield.detectScreenshot)
            saved("/storage/emulated/0/Pictures/Screenshots/Screenshot_20260101-120000.png")
            assertTrue(shield.detectScreenshot)
        } finally {
            shield.stopDetection()
            shield.setDetectScreenshot(false)
            shield.setScreenshotUpload(false)
            sp.setUserAgree(agreed)
        }
    }
}
