package com.leon.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.leon.base.R
import com.leon.base.ad.AdKaiPingSecondUtils
import com.leon.base.ad.AdKaiPingUtils
import com.leon.base.adapter.ViewPagerAdapter
import com.leon.base.base.BaseDataFragment
import com.leon.base.base.BaseDataVipActivity
import com.leon.base.base.BaseViewFragment
import com.leon.base.base.BaseViewVipActivity
import com.leon.base.databinding.FragmentGuideBinding
import com.leon.base.dialog.UserAgreeDialog
import com.leon.base.fragment.GuideFragment
import com.leon.base.utils.AppUtils
import com.leon.base.utils.Const
import com.leon.base.utils.SPUtils
import com.leon.stub.OperationServer
import com.welterel.lmejs.ActivityControllers
import com.welterel.lmejs.MainActivity
import com.welterel.lmejs.OperationServerRule
import com.welterel.lmejs.SplashActivity as AppSplashActivity
import com.welterel.lmejs.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/** The start of the base library against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()

        // Guide links in reverse sort order and no first splash ad: the second splash ad leads to the guide.
        @ClassRule @JvmField
        val guideOperation = OperationServerRule(Files.writeString(Files.createTempFile("operation", ".json"),
            Files.readString(OperationServer.DEFAULT_DATA)
                .replace("\"guides\": []", "\"guides\": [{\"bootPageLink\": \"$G2\", \"sort\": 2}, {\"bootPageLink\": \"$G1\", \"sort\": 1}]")
                .replace("\"adSpaceId\": \"880000001\", \"adSpaceType\": 1, \"status\": 1", "\"adSpaceId\": \"880000001\", \"adSpaceType\": 1, \"status\": 0")))

        private const val G1 = "http://127.0.0.1:9/g1.jpg"
        private const val G2 = "http://127.0.0.1:9/g2.jpg"
    }

    /** Pages that note whether their view was there when their data was loaded. */
    class Page : BaseViewFragment<FragmentGuideBinding>() {
        var viewAtData: Boolean? = null
        override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentGuideBinding.inflate(inflater, container, false)
        override fun initData() { viewAtData = binding != null }
    }

    class DataPage : BaseDataFragment<ViewDataBinding>() {
        var viewAtData: Boolean? = null
        override fun getViewId() = R.layout.fragment_guide
        override fun initData() { viewAtData = fragmentView != null }
    }

    /** Pages a guide page may open. */
    class VipPage : BaseViewVipActivity<ViewBinding>()

    class DataVipPage : BaseDataVipActivity<ViewDataBinding>()

    @get:Rule
    val activities = ActivityControllers()

    @Before
    fun newInstall() {
        // SPUtils keeps the first test's preferences file for the whole run.
        val sp = SPUtils.getInstance(ApplicationProvider.getApplicationContext())
        sp.setUserAgree(false)
        sp.setGuideIsShow(false)
        Const.BASE_URL = operation.base
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = activities.start(type, intent).get()

    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        assertTrue(runUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null })
        return intent!!
    }

    private fun consentDialog() = ShadowDialog.getLatestDialog() as UserAgreeDialog

    private fun emptyIdRequests() = operation.server.received("/renren-api/api/adRequestPost").count { it["adId"] == "" }

    /** An empty slot id fails each load; [load] starts one and tears the screen down before the answer. */
    private fun tornDownWhileLoadingRequestsOnce(load: (SplashActivity, FrameLayout) -> Unit) {
        val splash = start(SplashActivity::class.java)
        val requested = emptyIdRequests()
        load(splash, splash.requireViewById(R.id.ad_layout))
        assertTrue(runUntil { emptyIdRequests() > requested })
        runUntil(3_000) { false }
        assertEquals(requested + 1, emptyIdRequests())
    }

    /** Shows [page] as the first page of a pager, the way the guide shows its pages. */
    private fun firstPageOf(page: Fragment) {
        val host = start(FragmentActivity::class.java)
        host.setContentView(ViewPager(host).apply { id = R.id.view_pager; adapter = ViewPagerAdapter(host.supportFragmentManager, listOf(page)) })
        assertTrue(runUntil { page.view != null })
    }

    private fun closesOnBack(page: Activity) {
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)
    }

    @Test
    fun consentOnceThenTheChainEndsAtHome() {
        val splash = start(SplashActivity::class.java)
        val dialog = consentDialog()
        assertTrue(dialog.isShowing)
        dialog.requireViewById<View>(R.id.tv_agree).performClick()

        assertEquals(HomeActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(operation.server.received("/renren-api/api/saveAppUserInfo").isEmpty())
        assertFalse(operation.server.received("/renren-api/api/getAdLocationConfigurationInformation").isEmpty())
        start(HomeActivity::class.java)
        activities.destroy()

        val shown = ShadowDialog.getShownDialogs().size
        val again = start(SplashActivity::class.java)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(HomeActivity::class.java.name, nextStarted(again).component!!.className)
    }

    @Test
    fun refusingClosesTheAppWithoutAsking() {
        val asked = operation.server.received("/renren-api/api/getAppInteface").size
        val splash = start(SplashActivity::class.java)
        consentDialog().requireViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(splash.isFinishing)
        assertFalse(SPUtils.getInstance(splash).userAgree)
        assertEquals(asked, operation.server.received("/renren-api/api/getAppInteface").size)
    }

    @Test
    fun guideLinksGiveOnePageEachInSortOrder() {
        Const.BASE_URL = guideOperation.base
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

        // The last page leaves the guide through the launcher, which goes home.
        pages[1].requireView().requireViewById<View>(R.id.guide_iv).performClick()
        assertTrue(guide.isFinishing)
        val launcher = nextStarted(guide)
        assertEquals(AppSplashActivity::class.java.name, launcher.component!!.className)
        assertEquals(MainActivity::class.java.name, nextStarted(start(AppSplashActivity::class.java, launcher)).component!!.className)
    }

    @Test
    fun aSplashTornDownWhileLoadingLoadsNoMore() = tornDownWhileLoadingRequestsOnce { splash, layout ->
        AdKaiPingUtils.getInstance().showAd(splash, "", 1, layout)
        AdKaiPingUtils.getInstance().onDestory()
    }

    @Test
    fun aSecondSplashTornDownWhileLoadingLoadsNoMore() = tornDownWhileLoadingRequestsOnce { splash, layout ->
        AdKaiPingSecondUtils.getInstance(null).showAd(splash, "", 1, layout)
        AdKaiPingSecondUtils.getInstance(null).onDestory()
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
        assertEquals("${operation.base}/agreement/2", shadowOf(web.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl)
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

    @Test
    fun aPagersFirstPageLoadsItsDataWithItsView() {
        val page = Page()
        val dataPage = DataPage()
        val ratePage = FeedbackAndRateTest.RatePage()
        listOf(page, dataPage, ratePage).forEach(::firstPageOf)
        assertEquals(listOf(true, true, true), listOf(page.viewAtData, dataPage.viewAtData, ratePage.viewAtData))
    }

    @Test
    fun pagesOpenedWithoutTheGuideCloseOnBack() {
        closesOnBack(start(VipPage::class.java))
        closesOnBack(start(DataVipPage::class.java))
    }
}
