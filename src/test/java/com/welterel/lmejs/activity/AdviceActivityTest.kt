package com.welterel.lmejs.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lcw.library.imagepicker.ImagePickerActivity
import com.leon.base.utils.Const
import com.welterel.lmejs.ActivityControllers
import com.welterel.lmejs.OperationServerRule
import com.welterel.lmejs.R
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
import java.io.File

/** The app's feedback screen against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class AdviceActivityTest {

    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()

        private const val FEEDBACK = "/renren-api/api/appUser/feedback/save"
    }

    @get:Rule
    val activities = ActivityControllers()

    @Before
    fun setUp() {
        // Const.BASE_URL is a static value, so it is pointed at this class's server before each
        // test.
        Const.BASE_URL = operation.base
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = activities.start(type, intent).get()

    private fun Activity.view(id: Int) = requireViewById<TextView>(id)

    /** The text of the latest MyToast. */
    private fun toast() = ShadowToast.getLatestToast().view!!.requireViewById<TextView>(com.leon.base.R.id.toast_tv).text.toString()

    @Test
    fun emptyProblemIsRefused() {
        val advice = start(AdviceActivity::class.java)
        advice.view(R.id.tv_submit).performClick()
        // One pass of the looper lets the posted toast appear.
        runUntil { true }

        assertEquals("请描述您遇到的问题或建议", toast())
        assertFalse(advice.isFinishing)
        // The refused submission leaves the screen open and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun problemWithAPickedImageReachesTheServer() {
        // A 4×4 PNG in the public pictures folder gives the picker exactly one image to list.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "screen.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val advice = start(AdviceActivity::class.java)

        // The add tile opens the picker; choose the picture there and confirm.
        val grid = advice.requireViewById<RecyclerView>(R.id.img_upload_recycler)
        // Nothing draws under Robolectric, so the grid is measured and laid out by hand; until
        // then it has no child views to click.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        grid.getChildAt(0).performClick()
        val pick = shadowOf(advice).nextStartedActivityForResult
        val picker = start(ImagePickerActivity::class.java, pick.intent)
        val root = picker.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (root.getChildAt(1) as ListView).setItemChecked(0, true)
        root.getChildAt(2).performClick()
        // The picker's result is handed to the feedback screen by hand, with the same request
        // intent it was started for.
        shadowOf(advice).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // Two items: the picked image plus the add tile.
        assertEquals(2, grid.adapter!!.itemCount)

        advice.view(R.id.tv_type3).performClick()
        advice.view(R.id.et_problem).text = "模拟考试交卷后没有成绩"
        advice.view(R.id.et_contact_info).text = "13800000000"
        advice.view(R.id.tv_submit).performClick()

        assertTrue(runUntil { advice.isFinishing })
        val sent = operation.server.received(FEEDBACK).last()
        assertEquals("模拟考试交卷后没有成绩", sent["content"])
        // The type is sent as the displayed text of the chosen option.
        assertEquals(advice.view(R.id.tv_type3).text.toString(), sent["type"])
        assertEquals("13800000000", sent["email"])
        // The images field must carry the URL the upload endpoint returned; single() also checks
        // that exactly one upload was made.
        assertEquals(operation.server.received("/renren-api/api/upload").single()["url"], sent["images"])
        assertEquals("反馈已提交，感谢您的建议", toast())
    }

    @Test
    fun mailBoxWritesToTheConfiguredAddress() {
        val advice = start(AdviceActivity::class.java)
        advice.view(R.id.mailBox).performClick()

        val mail = shadowOf(advice).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.data)
    }
}
