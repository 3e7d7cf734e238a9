package com.leon.base.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.ImagePickerActivity
import com.leon.base.R
import com.leon.base.base.BaseViewRateFragment
import com.leon.base.databinding.FragmentGuideBinding
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.SPUtils
import com.welterel.lmejs.ActivityControllers
import com.welterel.lmejs.OperationServerRule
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The library's feedback form and rate-us page against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class FeedbackAndRateTest {

    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()

        private const val SCENE_SAVE = "/renren-api/api/scene/data"
    }

    /** A screen's rate-us page: its praise entry, and a start for a result through the page. */
    class RatePage : BaseViewRateFragment<FragmentGuideBinding>() {
        val praise by lazy { View(context) }
        var viewAtData: Boolean? = null
        override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentGuideBinding.inflate(inflater, container, false)
        override fun initViews() = bindViews(praise, View(context))
        override fun initData() { viewAtData = binding != null }
        fun open(type: Class<*>, requestCode: Int) = startActivityForResult(type, requestCode)
    }

    @get:Rule
    val activities = ActivityControllers()

    @Before
    fun setUp() {
        Const.BASE_URL = operation.base
    }

    @Test
    fun feedbackOpensAndTheServerHoldsIt() {
        val feedback = activities.start(FeedbackActivity::class.java).get()
        feedback.requireViewById<View>(R.id.type_2_tv).performClick()
        feedback.requireViewById<EditText>(R.id.edt_message).setText("练习页闪退")
        feedback.requireViewById<EditText>(R.id.edt_contact).setText("me@mail.example")
        feedback.requireViewById<View>(R.id.btn_commit).performClick()

        assertTrue(runUntil { feedback.isFinishing })
        val sent = operation.server.received("/renren-api/api/appUser/feedback/save").last()
        assertEquals("练习页闪退", sent["content"])
        assertEquals("me@mail.example", sent["email"])
        assertEquals(feedback.requireViewById<TextView>(R.id.type_2_tv).text.toString(), sent["type"])
    }

    /** The image grid, laid out again from its list so its tiles can be tapped. */
    private fun FeedbackActivity.grid() = requireViewById<RecyclerView>(R.id.img_rv).apply { requestLayout(); measure(0, 0); layout(0, 0, 1000, 1000) }

    /** Taps the add tile; Android 12 opens the multi-select picker. */
    private fun FeedbackActivity.openPicker() = run {
        grid().getChildAt(0).requireViewById<View>(R.id.fb_iv).performClick()
        shadowOf(this).nextStartedActivityForResult
    }

    /** Taps the cross on the one image tile as it is drawn now; only the add tile is left. */
    private fun FeedbackActivity.removeTheImage() {
        requireViewById<RecyclerView>(R.id.img_rv).children.firstNotNullOf { it.findViewById<View>(R.id.remove_iv) }.performClick()
        val grid = grid()
        assertEquals(1, grid.adapter!!.itemCount)
        assertNull(grid.getChildAt(0).findViewById<View>(R.id.remove_iv))
    }

    /** The feedback form with one picture of the shared Pictures folder chosen in the picker. */
    private fun feedbackWithOnePicture(): FeedbackActivity {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "screen.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShadowBuild.setVersionRelease("12")
        val feedback = activities.start(FeedbackActivity::class.java).get()
        val pick = feedback.openPicker()
        val picker = activities.start(ImagePickerActivity::class.java, pick.intent).get()
        val root = picker.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (root.getChildAt(1) as ListView).setItemChecked(0, true)
        root.getChildAt(2).performClick()
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals(2, feedback.grid().adapter!!.itemCount)
        return feedback
    }

    /** Submits with the server down, so the image upload fails; returns once the loading dialog is gone. */
    private fun FeedbackActivity.submitWhileTheServerIsDown(): Boolean {
        Const.BASE_URL = "http://127.0.0.1:9"
        requireViewById<EditText>(R.id.edt_message).setText("图片看不清")
        requireViewById<View>(R.id.btn_commit).performClick()
        val loading = ShadowDialog.getLatestDialog()
        return runUntil { !loading.isShowing }
    }

    @Test
    fun failedUploadClosesTheLoadingDialog() {
        val feedback = feedbackWithOnePicture()

        assertTrue(feedback.submitWhileTheServerIsDown())
        assertEquals("图片上传失败，请重试", ShadowToast.getLatestToast().view!!.requireViewById<TextView>(R.id.toast_tv).text.toString())
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun removingTheImageAfterAFailedSubmitLeavesTheAddTile() {
        val feedback = feedbackWithOnePicture()
        feedback.submitWhileTheServerIsDown()
        feedback.grid()

        feedback.removeTheImage()
    }

    @Test
    fun removingTheImageAfterClosingThePickerLeavesTheAddTile() {
        val feedback = feedbackWithOnePicture()
        val pick = feedback.openPicker()
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)

        feedback.removeTheImage()
    }

    @Test
    fun rateUsGrantsOnlyAfterTheStay() {
        val app = RuntimeEnvironment.getApplication()
        val sp = SPUtils.getInstance(app)
        sp.setMarketCommented(false)
        HttpUtils.getInstance().sceneConfig(app)
        assertTrue(runUntil { sp.adSceneConfigId == "101" })
        ShadowBuild.setBrand("xiaomi")
        val controller = activities.start(MarketCommentActivity::class.java)
        val page = controller.get()

        // Back too soon: nothing granted, the page stays.
        page.requireViewById<View>(R.id.comment_iv).performClick()
        assertEquals(Uri.parse("market://details?id=" + page.packageName), shadowOf(page).nextStartedActivity.data)
        controller.pause().resume()
        runUntil { true }
        assertFalse(sp.marketCommented)
        assertTrue(operation.server.received(SCENE_SAVE).isEmpty())
        assertFalse(page.isFinishing)

        // Back after the required stay: the scene is saved and ads are off.
        page.requireViewById<View>(R.id.comment_iv).performClick()
        sp.setMarketCommentTimeStart(sp.marketCommentTimeStart - 15_000)
        controller.pause().resume()
        assertTrue(runUntil { page.isFinishing })
        assertEquals("101", operation.server.received(SCENE_SAVE).single()["id"])
        assertTrue(sp.marketCommented)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun theRatePagesOwnForResultReturnGrants() {
        val sp = SPUtils.getInstance(RuntimeEnvironment.getApplication())
        sp.setMarketCommented(false)
        sp.setAdSceneFixedStatus(1)
        sp.setMarketRecommendJump(false)
        Const.BASE_URL = "http://127.0.0.1:9" // the scene save is not this case's
        ShadowBuild.setBrand("xiaomi")
        val host = activities.start(FragmentActivity::class.java).get()
        val page = RatePage()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        page.praise.performClick()
        sp.setMarketCommentTimeStart(sp.marketCommentTimeStart - 15_000)
        page.open(MarketCommentActivity::class.java, 1001)
        shadowOf(host).receiveResult(Intent(host, MarketCommentActivity::class.java), Activity.RESULT_OK, null)

        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text.toString()
        assertTrue(toast, toast.startsWith("领取成功"))
    }
}
