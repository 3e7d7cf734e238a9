package com.leon.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.leon.base.R
import com.leon.base.dialog.UserAgreeDialog
import com.leon.base.fragment.GuideFragment
import com.leon.base.utils.AppUtils
import com.leon.base.utils.Const
import com.leon.base.utils.SPUtils
import com.leon.stub.OperationServer
import com.welterel.lmejs.MainActivity
import com.welterel.lmejs.SplashActivity as AppSplashActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files
import java.time.Duration

/** The start of the base library against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    companion object {
        private val server = OperationServer()
        private lateinit var guideServer: OperationServer
        private lateinit var base: String
        private lateinit var guideBase: String

        @BeforeClass @JvmStatic
        fun startServers() {
            base = "http://127.0.0.1:" + server.start(0)
            System.setProperty("operation.base.url", base)
            // Guide links in reverse sort order and no first splash ad: the second splash ad leads to the guide.
            val data = Files.readString(OperationServer.DEFAULT_DATA)
                .replace("\"guides\": []", "\"guides\": [{\"bootPageLink\": \"$G2\", \"sort\": 2}, {\"bootPageLink\": \"$G1\", \"sort\": 1}]")
                .replace("\"adSpaceId\": \"880000001\", \"adSpaceType\": 1, \"status\": 1", "\"adSpaceId\": \"880000001\", \"adSpaceType\": 1, \"status\": 0")
            guideServer = OperationServer(Files.writeString(Files.createTempFile("operation", ".json"), data))
            guideBase = "http://127.0.0.1:" + guideServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            server.stop()
            guideServer.stop()
        }

        private const val G1 = "http://127.0.0.1:9/g1.jpg"
        private const val G2 = "http://127.0.0.1:9/g2.jpg"
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun newInstall() {
        // SPUtils keeps the first test's preferences file for the whole run.
        val sp = SPUtils.getInstance(ApplicationProvider.getApplicationContext())
        sp.setUserAgree(false)
        sp.setGuideIsShow(false)
        Const.BASE_URL = base
    }

    @After
    fun destroy() = controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** Runs the main looper while the server answers on other threads, until done() or a minute has passed. */
    private fun runUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        assertTrue(runUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null })
        return intent!!
    }

    private fun consentDialog() = ShadowDialog.getLatestDialog() as UserAgreeDialog

    @Test
    fun consentOnceThenTheChainEndsAtHome() {
        val splash = start(SplashActivity::class.java)
        val dialog = consentDialog()
        assertTrue(dialog.isShowing)
        dialog.requireViewById<View>(R.id.tv_agree).performClick()

        assertEquals(HomeActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(server.received("/renren-api/api/saveAppUserInfo").isEmpty())
        assertFalse(server.received("/renren-api/api/getAdLocationConfigurationInformation").isEmpty())
        start(HomeActivity::class.java)
        destroy()

        val shown = ShadowDialog.getShownDialogs().size
        val again = start(SplashActivity::class.java)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(HomeActivity::class.java.name, nextStarted(again).component!!.className)
    }

    @Test
    fun refusingClosesTheAppWithoutAsking() {
        val asked = server.received("/renren-api/api/getAppInteface").size
        val splash = start(SplashActivity::class.java)
        consentDialog().requireViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(splash.isFinishing)
        assertFalse(SPUtils.getInstance(splash).userAgree)
        assertEquals(asked, server.received("/renren-api/api/getAppInteface").size)
    }

    @Test
    fun guideLinksGiveOnePageEachInSortOrder() {
        Const.BASE_URL = guideBase
        val splash = start(SplashActivity::class.java)
        consentDialog().requireViewById<View>(R.id.tv_agree).performClick()
        val intent = nextStarted(splash)
        assertEquals(GuideActivity::class.java.name, intent.component!!.className)

        val guide = start(GuideActivity::class.java, intent)
        val pager = guide.requireViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        val pages = guide.supportFragmentManager.fragments.filterIsInstance<GuideFragment>()
        assertEquals(listOf(G1, G2), pages.map { it.requireArguments().getString("url") })
        pages[0].requireView().requireViewById<View>(R.id.guide_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)

        // The last page leaves the guide through the launcher, which now goes home.
        pages[1].requireView().requireViewById<View>(R.id.guide_iv).performClick()
        assertTrue(guide.isFinishing)
        val launcher = nextStarted(guide)
        assertEquals(AppSplashActivity::class.java.name, launcher.component!!.className)
        assertEquals(MainActivity::class.java.name, nextStarted(start(AppSplashActivity::class.java, launcher)).component!!.className)
    }

    @Test
    fun agreementLinkOpensTheServersPage() {
        val splash = start(SplashActivity::class.java)
        val content = consentDialog().requireViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        val at = text.indexOf("《用户协议》")
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(content)

        val intent = nextStarted(splash)
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = start(WebActivity::class.java, intent)
        assertEquals("用户协议", web.requireViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals("$base/agreement/2", shadowOf(web.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun agreementWithTheServerDownShowsTheFailure() {
        Const.BASE_URL = "http://127.0.0.1:9"
        val home = start(HomeActivity::class.java)
        AppUtils.getInstance().sdkList(home)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        assertTrue(runUntil { !loading.isShowing })
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrEmpty())
    }
}
