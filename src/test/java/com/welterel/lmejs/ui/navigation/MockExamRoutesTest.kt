package com.welterel.lmejs.ui.navigation

import com.welterel.lmejs.resetDataStore
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MockExamRoutesTest {
    /** With a standard test dispatcher the routes' coroutines resume on the main thread, as on a device. */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val vm by lazy { MainViewModel(AppRepository(app), app) }
    private val prefs by lazy { vm.repository.prefs }
    private val mockSession = mutableStateOf<QuestionSession?>(null)
    private val mockReview = mutableStateOf<QuestionSession?>(null)
    private val pending = mutableStateOf<QuestionSession?>(null)
    private val tab = mutableStateOf(MainTab.PRACTICE)
    private lateinit var nav: NavHostController

    @Before
    fun freshStore() = resetDataStore()

    private fun inProgress() = runBlocking { prefs.mockInProgressJson.first() }
    private fun route() = nav.currentDestination?.route
    /** Runs the main looper (DataStore edits run their transforms there) and a frame (the routes' coroutines). */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(5_000) {
        ShadowLooper.idleMainLooper()
        rule.mainClock.advanceTimeByFrame()
        condition()
    }
    private fun waitText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openMockExam() {
        rule.setContent {
            nav = rememberNavController()
            val json = vm.mockInProgressJson.collectAsState()
            NavHost(nav, Screen.Main.route) {
                composable(Screen.Main.route) {}
                composable(Screen.MockExam.route) { MockExamRoute(vm, nav, mockSession) }
                composable("mock_taking") { MockTakingRoute(vm, nav, mockSession, json, mockReview, pending) }
                composable(
                    Screen.MockResult.route,
                    listOf("correct", "wrong", "total", "used", "duration").map { navArgument(it) { type = NavType.IntType } },
                ) { MockResultRoute(vm, nav, it, mockReview, pending, tab) }
            }
        }
        rule.runOnUiThread { nav.navigate(Screen.MockExam.route) }
        waitText("\u5f00\u59cb\u8003\u8bd5")
    }

    private fun start(): QuestionSession {
        openMockExam()
        rule.onNodeWithText("\u5f00\u59cb\u8003\u8bd5").performClick()
        waitFor { route() == "mock_taking" && inProgress() != null }
        return mockSession.value!!
    }

    private fun resultArgs() = nav.currentBackStackEntry!!.arguments!!.let { a ->
        listOf("correct", "wrong", "total", "used", "duration").map { a.getInt(it) }
    }

    @Test
    fun startAnswerHandInSavesResultAndGoesHome() {
        val s = start()
        assertEquals(20, s.questions.size)
        listOf(true, false, true).forEachIndexed { i, right ->
            val q = s.questions[i]
            val o = if (right) q.correctIndex else (q.correctIndex + 1) % q.options.size
            rule.onNodeWithText("${'A' + o}. ${q.options[o]}").performScrollTo().performClick()
            rule.onNodeWithText("\u4e0b\u4e00\u9898").performClick()
        }
        rule.onNodeWithText("\u63d0\u524d\u4ea4\u5377").performClick()
        rule.onNodeWithText("确认交卷").performClick()
        waitFor { route() == Screen.MockResult.route }
        val duration = vm.getCurrentExamTrack().durationMinutes
        val (correct, wrong, total, _, minutes) = resultArgs()
        assertEquals(listOf(2, 1, 20, duration), listOf(correct, wrong, total, minutes))
        rule.onNodeWithText("2 / 1 / 17").assertExists()

        waitFor { inProgress() == null && runBlocking { prefs.lastMockResultJson.first() }?.contains(s.questions[0].id) == true }
        val saved = JsonParser.parseString(runBlocking { prefs.lastMockResultJson.first() }).asJsonObject
        assertEquals(listOf(2, 1, 17, duration), listOf("correct", "wrong", "unanswered", "targetDurationMinutes").map { saved[it].asInt })
        assertEquals(s.questions, mockReview.value!!.questions)

        rule.onNodeWithText("\u8fd4\u56de\u9996\u9875").performClick()
        rule.waitForIdle()
        assertEquals(MainTab.HOME, tab.value)
        assertEquals(Screen.Main.route, route())
    }

    @Test
    fun savedMockOffersContinueWhichRestoresItAndAbandonClearsIt() {
        val saved = vm.buildSession(SessionSource.MOCK, "mock")!!
        vm.saveMockInProgress(saved)
        waitFor { inProgress()?.contains(saved.questions[0].id) == true }
        openMockExam()
        waitText("继续考试")
        rule.onNodeWithText("继续考试").performClick()
        waitFor { route() == "mock_taking" && mockSession.value != null }
        assertEquals(saved.questions, mockSession.value!!.questions)
        rule.onNodeWithText(saved.questions[0].stem).assertExists()

        rule.runOnUiThread { nav.popBackStack() }
        waitText("放弃")
        rule.onNodeWithText("放弃").performClick()
        waitFor { inProgress() == null }
        assertEquals(null, mockSession.value)
        rule.onNodeWithText("继续考试").assertDoesNotExist()
    }

    @Test
    fun timeRunningOutHandsIn() {
        start()
        val duration = vm.getCurrentExamTrack().durationMinutes
        rule.mainClock.advanceTimeBy(duration * 60_000L)
        waitFor { route() == Screen.MockResult.route }
        assertEquals(listOf(0, 0, 20, duration * 60, duration), resultArgs())
    }
}
