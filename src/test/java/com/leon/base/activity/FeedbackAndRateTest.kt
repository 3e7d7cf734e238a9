package com.leon.base.activity

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.leon.base.R
import com.leon.base.utils.Const
import com.leon.base.utils.HttpUtils
import com.leon.base.utils.SPUtils
import com.welterel.lmejs.ActivityControllers
import com.welterel.lmejs.OperationServerRule
import com.welterel.lmejs.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

/** The library's feedback form and rate-us page against the operation-server replacement on loopback. */
@RunWith(RobolectricTestRunner::class)
class FeedbackAndRateTest {

    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()

        private const val SCENE_SAVE = "/renren-api/api/scene/data"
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
}
