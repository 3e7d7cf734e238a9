package com.leon.base.utils

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WxAliUtilsTest {

    @Test
    fun aliPayReportsNotPaidToItsListenerOnTheMainThread() {
        // Built only, not created; aliPay only needs the instance.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val outcomes = mutableListOf<Pair<String, Boolean>>()
        // Notes each callback and whether it ran on the main looper.
        fun record(outcome: String) {
            outcomes += outcome to (Looper.myLooper() == Looper.getMainLooper())
        }
        WxAliUtils.getInstance().aliPay(activity, "order", object : WxAliUtils.OnAlipayResultListener {
            override fun onAlipaying() = record("paying")
            override fun onAlipaySuccess() = record("paid")
            override fun onAlipayError() = record("not paid")
        })

        // Polls up to 5 s, idling the main looper every 10 ms so a result posted from another
        // thread gets delivered.
        val deadline = System.currentTimeMillis() + 5000
        while (outcomes.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one callback, not paid, on the main thread; no paying callback comes before it.
        assertEquals(listOf("not paid" to true), outcomes)
    }
}
