package com.welterel.lmejs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.leon.base.dialog.UserAgreeDialog
import com.leon.stub.OperationServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=AppLauncher`, left out of the plain test run): the operation
 * server replacement on loopback, the launcher activity under NcreApplication, run through consent and onboarding
 * to the main screen; a PNG of each screen shown goes to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    /**
     * An empty rule: the activities are launched by hand below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private var shot = 0

    /**
     * Waits up to 60 s of wall time; each check advances the main looper's clock by 50 ms.
     */
    private fun until(done: () -> Boolean) = compose.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun save(view: View, name: String) {
        // Lets queued posts and frames run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The view must already be laid out; createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter numbers the files in the order the screens appeared.
        val file = File("target/screens/${++shot}-$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun launch() {
        val server = OperationServer()
        // Port 0 takes a free port; start returns the one bound.
        System.setProperty("operation.base.url", "http://127.0.0.1:" + server.start(0))
        try {
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            save(splash.window.decorView, "splash")
            // A null cast means no consent dialog, and the tap is skipped.
            val consent = ShadowDialog.getLatestDialog() as? UserAgreeDialog
            if (consent != null) {
                save(consent.window!!.decorView, "consent")
                consent.requireViewById<View>(com.leon.base.R.id.tv_agree).performClick()
            }
            var main: Intent? = null
            // The splash's next start is captured and relaunched through ActivityScenario so the
            // compose rule can find its nodes.
            until { shadowOf(splash).nextStartedActivity?.also { main = it } != null }
            ActivityScenario.launch<MainActivity>(main!!).use { scenario ->
                until { shows("开始备考") || shows("距离考试还有") }
                if (shows("开始备考")) {
                    scenario.onActivity { save(it.window.decorView, "onboarding") }
                    // hasClickAction picks the clickable node, not a plain label with the same
                    // text.
                    compose.onAllNodes(hasText("开始备考") and hasClickAction()).onFirst().performClick()
                    until { shows("距离考试还有") }
                }
                scenario.onActivity { save(it.window.decorView, "main") }
            }
        } finally {
            server.stop()
        }
    }

    private val app get() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
}
