package com.leon.base.wxapi

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.leon.base.event.WechatLoginEvent
import com.leon.base.event.WxPayResultEvent
import com.leon.base.model.WxPay
import com.leon.base.utils.SPUtils
import com.leon.base.utils.WxAliUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WxEntryActivitiesTest {
    /**
     * Subscribers use EventBus's default POSTING mode, so events land on the posting thread.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onPay(event: WxPayResultEvent) {
        events += event
    }

    @Subscribe
    fun onLogin(event: WechatLoginEvent) {
        events += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Only onCreate runs; the tests expect the event and the finish to happen there.
     */
    private fun launch(cls: Class<out Activity>, intent: Intent) = Robolectric.buildActivity(cls, intent).create().get()

    @Test
    fun payResponsePostsWxPayResultEventWithItsCodeAndFinishes() {
        // The extras use the keys of the WeChat SDK's response bundles; errcode -2 must give a
        // failed result with its message.
        val activity = launch(WXPayEntryActivity::class.java, Intent().putExtras(bundleOf(
            "_wxapi_command_type" to ConstantsAPI.COMMAND_PAY_BY_WX, "_wxapi_baseresp_errcode" to -2)))

        // single() also fails if more than one event was posted.
        val event = events.single() as WxPayResultEvent
        assertEquals(false to "用户取消支付", event.isSuccess to event.message)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun authResponsePostsWechatLoginEventWithTheCodeAndFinishes() {
        val activity = launch(WXEntryActivity::class.java, Intent().putExtras(bundleOf(
            "_wxapi_command_type" to ConstantsAPI.COMMAND_SENDAUTH, "_wxapi_sendauth_resp_token" to "auth-code")))

        assertEquals("auth-code", (events.single() as WechatLoginEvent).code)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun entryActivitiesUseTheWechatAppIdThatWxAliUtilsUses() {
        val app: Application = ApplicationProvider.getApplicationContext()
        SPUtils.getInstance(app).setWechatAppId("wx-app")
        WxAliUtils.getInstance().payWx(app, WxPay())
        assertEquals("wx-app", WXAPIFactory.lastAppId)

        for (cls in listOf(WXEntryActivity::class.java, WXPayEntryActivity::class.java)) {
            // Cleared before each launch so the check sees this activity's app id, not the one
            // payWx left.
            WXAPIFactory.lastAppId = null
            launch(cls, Intent())
            assertEquals("wx-app", WXAPIFactory.lastAppId)
        }
    }
}
