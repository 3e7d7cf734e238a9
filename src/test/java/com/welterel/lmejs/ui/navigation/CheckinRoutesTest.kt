package com.welterel.lmejs.ui.navigation

import com.welterel.lmejs.resetDataStore
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.data.local.RecordAnswerAction
import com.welterel.lmejs.data.local.dataStore
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckinRoutesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repo by lazy { AppRepository(app) }
    /**
     * These states are shared with the routes; the tests read what CheckinRoute writes into them.
     */
    private val selectedTab = mutableStateOf(MainTab.HOME)
    private val practiceInitialTab = mutableStateOf(PracticeTab.PAST)
    private lateinit var nav: NavHostController
    private val today = LocalDate.now()
    /**
     * Calendar days that were studied carry this state description.
     */
    private val studied = SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "已打卡")

    @Before
    fun freshStore() = resetDataStore()

    /** One new question yesterday and two today, each day reaching a goal of one question and one minute. */
    private fun answerYesterdayAndToday() = runBlocking {
        // Each answer is a new question id in its own edit, so all three count. Answers yesterday
        // and today give a streak of 2.
        listOf(today.minusDays(1) to "q1", today to "q2", today to "q3").forEach { (day, id) ->
            app.dataStore.edit {
                // The action is applied to the preferences directly so that the day can be chosen
                // instead of taken from the clock.
                RecordAnswerAction(
                    today = day.toString(), userPreferences = repo.prefs, track = "ms_office", questionId = id,
                    subjectId = "ms_word", correct = true, questionIndex = 0, progressBucketId = null,
                    nowMs = System.currentTimeMillis(), goalQuestions = 1, goalMinutes = 1,
                )(it)
            }
        }
    }

    private fun host(open: (NavHostController) -> Unit) {
        val vm = MainViewModel(repo, app)
        rule.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = Screen.Main.route) {
                composable(Screen.Main.route) { Text("main") }
                composable(Screen.Checkin.route) { CheckinRoute(vm, nav, practiceInitialTab, selectedTab) }
                composable(Screen.Medals.route) { MedalsRoute(vm, nav) }
            }
        }
        // Navigation runs once composition is idle, after the graph is set.
        rule.runOnIdle { open(nav) }
    }

    /** Runs the main looper too, where the view model's coroutines resume. */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); condition() }

    private fun waitForText(text: String) = waitUntil { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Expects yesterday and today as day numbers, limited to the month shown. On the 1st,
     * yesterday falls in the previous month, and checking both months covers that case.
     */
    private fun assertMarked(month: YearMonth) = assertEquals(
        listOf(today.minusDays(1), today).filter { YearMonth.from(it) == month }.map { "${it.dayOfMonth}" },
        rule.onAllNodes(studied).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].single().text },
    )

    @Test
    fun checkinShowsStudyDaysStreakAndTodayThenOpensPractice() {
        answerYesterdayAndToday()
        host { NavigateToCheckin(it)() }
        waitForText("已连续打卡 2 天")
        rule.onNodeWithText("今日做题 2 /", substring = true).assertExists()
        // config goal 11 minutes, 2 spent today
        rule.onNodeWithText("题 · 9 分钟，加油完成吧~", substring = true).assertExists()
        assertMarked(YearMonth.now())
        // Going back a month and forward again must keep the marks tied to their own month.
        rule.onNodeWithContentDescription("上个月").performClick()
        assertMarked(YearMonth.now().minusMonths(1))
        rule.onNodeWithContentDescription("下个月").performClick()
        assertMarked(YearMonth.now())

        // The button is scrolled into view before the click.
        rule.onNodeWithText("去练习").performScrollTo().performClick()
        rule.runOnIdle {
            assertEquals(MainTab.PRACTICE, selectedTab.value)
            assertEquals(PracticeTab.SPECIAL, practiceInitialTab.value)
            // Practice opens on the special tab by returning to Main and switching tabs, not by
            // pushing a new screen.
            assertEquals(Screen.Main.route, nav.currentDestination?.route)
        }
    }

    @Test
    fun reminderSchedulesDailyAlarmThatNotifiesAndCancelsWhenOff() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun waitForAlarmAt(time: String) = waitUntil {
            // "%tR" formats the trigger time as local HH:mm.
            alarms.scheduledAlarms.singleOrNull()?.let { "%tR".format(it.triggerAtMs) } == time
        }
        host { NavigateToCheckin(it)() }
        // Turning the switch on schedules the default time, 20:00.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        waitForAlarmAt("20:00")
        rule.onNodeWithText("22:00").performScrollTo().performClick()
        waitForAlarmAt("22:00")
        rule.onNodeWithText("自定义").performClick()
        // The picker's hour is chosen by its content description; confirming it gives 07:00.
        rule.onNodeWithContentDescription("7 hours").performClick()
        rule.onNodeWithText("确定").performClick()
        waitForAlarmAt("07:00")
        waitForText("每天 07:00 提醒我学习")

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // The next trigger lies in the future and at most one day ahead.
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..AlarmManager.INTERVAL_DAY)
        // Firing the alarm runs its receiver, and idling the looper lets the notification be
        // posted.
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("该复习啦，今天也来做几道题吧", posted.extras.getString(Notification.EXTRA_TEXT))

        rule.onNode(isToggleable()).performClick()
        // Turning the switch off removes the scheduled alarm.
        waitUntil { alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun medalsUnlockedByStreakShowUnlockedOthersLocked() {
        answerYesterdayAndToday()
        host { it.navigate(Screen.Medals.route) }
        waitForText("当前连续打卡 2 天")
        // A streak of 2 unlocks only the 1-day medal; the 3, 7 and 30-day medals stay locked.
        rule.onNodeWithText("已获得 · 连续1天").assertExists()
        listOf(3, 7, 30).forEach { rule.onNodeWithText("连续打卡 $it 天").assertExists() }
        rule.onNodeWithContentDescription("返回").performClick()
        rule.runOnIdle { assertEquals(Screen.Main.route, nav.currentDestination?.route) }
    }
}
