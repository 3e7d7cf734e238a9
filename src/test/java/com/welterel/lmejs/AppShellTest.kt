package com.welterel.lmejs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.leon.base.dialog.UserAgreeDialog
import com.leon.base.utils.SPUtils
import androidx.datastore.preferences.core.edit
import com.welterel.lmejs.data.local.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.TimeZone

/** The app as it starts: splash with consent, onboarding, the main tabs; the operation server on loopback. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    /**
     * One server serves the whole class. It starts before any activity runs, so the
     * operation.base.url property is set by the time the app reads it.
     */
    companion object {
        @ClassRule @JvmField
        val operation = OperationServerRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** NcreApplication has already opened the process's one DataStore: empty it rather than replace it. */
    @Before
    fun freshInstall() {
        runBlocking { app.dataStore.edit { it.clear() } }
        // Consent is withdrawn as well, so SplashActivity shows the agreement dialog again, as on
        // a real first start.
        SPUtils.getInstance(app).setUserAgree(false)
    }

    /**
     * Each poll advances the paused main looper by 50 ms and runs whatever falls due. The 60 s
     * limit leaves time for server replies that arrive on other threads.
     */
    private fun until(done: () -> Boolean) = compose.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /**
     * Counts nodes instead of asserting, so it can be polled by until() and negated. A substring
     * match lets labels with counts or suffixes match.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Only clickable nodes with exactly this text are taken, and the first is used when the text
     * appears on several nodes.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()

    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept on the first poll that
        // finds one.
        until { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun freshInstallGoesThroughConsentAndOnboardingToMainThenRestartsAtMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as UserAgreeDialog).requireViewById<View>(com.leon.base.R.id.tv_agree).performClick()
        val main = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        ActivityScenario.launch<MainActivity>(main).use {
            until { shows("开始备考") }
            // The track is switched from the MS Office entry to Python before starting, so the
            // later checks prove the choice was saved.
            click("二级MS Office高级应用与设计")
            compose.onNodeWithText("二级Python语言程序设计").performClick()
            click("开始备考")
            until { shows("距离考试还有") }
            compose.onNodeWithText("二级Python语言程序设计").assertExists()
        }
        // A second launch with no intent must open on the main tabs with the saved track, without
        // showing the onboarding again.
        ActivityScenario.launch(MainActivity::class.java).use {
            until { shows("距离考试还有") }
            assertEquals(false, shows("开始备考"))
            compose.onNodeWithText("二级Python语言程序设计").assertExists()
        }
    }

    /** The picker keeps the track's exam date when confirmed unchanged, east and west of UTC. */
    @Test
    fun examDatePickerConfirmedUnchangedKeepsTheDay() {
        // The default zone is process-wide. It is restored in finally so later tests do not run in
        // a zone left over from here.
        val zone = TimeZone.getDefault()
        try {
            // One zone east and one west of UTC: a day held as UTC midnight lands on a different
            // local day on one side, so both sides are checked.
            for (id in listOf("Asia/Shanghai", "America/New_York")) {
                TimeZone.setDefault(TimeZone.getTimeZone(id))
                ActivityScenario.launch(MainActivity::class.java).use {
                    until { shows("开始备考") }
                    click("选择")
                    until { shows("确定") }
                    // The picker is taller than the test screen: its button is pressed through its click action.
                    compose.onAllNodes(hasText("确定") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
                    until { !shows("确定") }
                    compose.onNodeWithText("2027年3月27日").assertExists()
                }
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun bottomBarQaDetailAndProfileFavouriteCount() {
        // Onboarding is completed and one favourite is saved directly, so the app opens on the
        // main tabs and the profile count starts at 1.
        runBlocking {
            (app as NcreApplication).repository.prefs.apply { completeOnboarding("ms_office", "2027-03-27"); toggleFavorite("ms_word_01") }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            until { shows("距离考试还有") }
            click("问答")
            until { shows("计算机二级一年考几次？") }
            click("计算机二级一年考几次？")
            until { shows("知道了") }
            click("知道了")
            click("我的")
            until { shows("我的收藏（1）") }
        }
    }
}
