package com.welterel.lmejs.ui.screens

import com.welterel.lmejs.resetDataStore
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.data.local.dataStore
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.navigation.MainTab
import com.welterel.lmejs.ui.navigation.MainTabHost
import com.welterel.lmejs.ui.screens.home.HomeScreen
import com.welterel.lmejs.ui.screens.practice.PracticeScreen
import com.welterel.lmejs.ui.screens.qa.QaScreen
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The tab screens fed from MainViewModel the way MainTabHost's tab routes hand the data over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TabScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repo by lazy { AppRepository(app) }
    private val vm by lazy { MainViewModel(repo, app) }

    @Before
    fun freshStore() = resetDataStore()

    /** waitUntil sleeps without running the main looper, where the view model's flows resume. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); condition() }

    private fun useTrack(id: String) {
        vm.selectExamTrack(id)
        until { vm.selectedExamTrackId.value == id && runBlocking { repo.prefs.selectedExamTrack.first() } == id }
    }

    @Composable
    private fun Home() {
        val trackId by vm.selectedExamTrackId.collectAsState()
        val lastSubjectId by vm.lastSubjectId.collectAsState()
        val progress by vm.subjectProgress.collectAsState()
        val userExamDate by vm.userExamDate.collectAsState()
        val track = vm.examTracks.firstOrNull { it.id == trackId } ?: vm.examTracks.first()
        val subjects = remember(trackId) { vm.getSubjectsForCurrentTrack() }
        val last = subjects.find { it.id == lastSubjectId } ?: subjects.firstOrNull()
        HomeScreen(
            vm.config, vm.examTracks, track, userExamDate.ifBlank { track.examDate },
            remember(trackId, userExamDate) { vm.daysUntilExam() }, 0, 0, 0, 0, 0, vm.dailyGoalQuestions(),
            last, last?.let { progress[it.id] }, vm.weakSubjects(), vm.news,
            onSelectExamTrack = vm::selectExamTrack, onUserExamDateChange = {}, onOpenSpecialPractice = {},
            onSubjectClick = {}, onNavigateCheckin = {}, onNavigateMockExam = {}, onOpenPastPractice = {},
            onNavigateOutline = {}, onNavigateNews = {}, onNavigateMaterial = {}, onPrepPath = {},
        )
    }

    @Test
    fun homeShowsTrackAndCountdownAndSwitchesTrack() {
        useTrack("ms_office")
        rule.setContent { Home() }
        val (ms, wps) = vm.examTracks.let { t -> t.first { it.id == "ms_office" } to t.first { it.id == "wps_office" } }
        rule.onNodeWithText(ms.title).assertExists()
        rule.onNodeWithText("${vm.daysUntilExam()}").assertExists()

        rule.onNodeWithText(ms.title).performClick()
        rule.onNodeWithText(wps.title).performClick()
        until {
            vm.selectedExamTrackId.value == "wps_office" && vm.lastSubjectId.value.isNotBlank() &&
                runBlocking { repo.prefs.selectedExamTrack.first() } == "wps_office"
        }
        rule.onNodeWithText(wps.title).assertExists()
        val continued = repo.getSubjectsForTrack("wps_office").first { it.id == vm.lastSubjectId.value }
        rule.onNodeWithText(continued.title).assertExists()
    }

    @Test
    fun practiceOpensOnSubTabCountsWrongAndStartsSubjectAtResumeIndex() {
        var started: Pair<String, Int>? = null
        useTrack("ms_office")
        rule.setContent {
            val progress by vm.subjectProgress.collectAsState()
            val wrongIds by vm.wrongQuestionIds.collectAsState()
            val lastSubjectId by vm.lastSubjectId.collectAsState()
            PracticeScreen(
                vm.getSubjectsForCurrentTrack(), vm.pastPapersForCurrentTrack(), wrongIds.size, progress, emptyMap(),
                0, 0, 0, 0, 0L, lastSubjectId, PracticeTab.WRONG, preferMyLearning = true, highlightPastTab = false,
                onHighlightPastConsumed = {}, onSubjectClick = { started = it to vm.resumeIndex(it) },
                onContinueSubject = {}, onOrderPractice = {}, onWrongPractice = {}, onPastPaperClick = {},
                onPracticeHistory = {}, onNavigateMockExam = {}, onCourseClick = {}, courseSections = emptyList(),
            )
        }
        val subject = vm.getSubjectsForCurrentTrack().last()
        val session = vm.buildSession(SessionSource.SUBJECT, subject.id)!!
        vm.recordSessionAnswer(session, 0, correct = false)
        until {
            session.questions[0].id in vm.wrongQuestionIds.value && vm.subjectProgress.value[subject.id] != null
        }
        rule.onNodeWithText("共 ${vm.wrongQuestionIds.value.size} 道错题").assertExists()
        rule.onNodeWithText(subject.title).assertDoesNotExist()

        rule.onNodeWithText(PracticeTab.SPECIAL.label).performClick()
        rule.onNodeWithText(subject.title).performScrollTo().performClick()
        assertEquals(subject.id to vm.resumeIndex(subject.id), started)
        assertTrue(started!!.second > 0)
    }

    @Test
    fun homeAndPracticeTilesShowTheAccuracyOfTheTracksAnswers() {
        useTrack("python")
        var tab by mutableStateOf(MainTab.HOME)
        rule.setContent {
            MainTabHost(tab, vm, rememberNavController(), PracticeTab.SPECIAL, false, false, {}, {}, {}, {}, { _, _ -> }, {}, {})
        }
        val session = vm.buildSession(SessionSource.SUBJECT, vm.getSubjectsForCurrentTrack().first().id)!!
        listOf(true, false, true).forEachIndexed { index, correct -> vm.recordSessionAnswer(session, index, correct) }
        until { vm.totalAnswered.value == 3 }
        rule.onNodeWithText("66%").assertExists()

        tab = MainTab.PRACTICE
        rule.onNodeWithText("66%").assertExists()
    }

    @Test
    fun qaSearchNarrowsListAndTapGivesId() {
        var clicked: String? = null
        val config = vm.qaConfig
        rule.setContent { QaScreen(config) { clicked = it } }
        val all = config.guessCare.orEmpty() + config.hotQa.orEmpty()
        all.forEach { rule.onNodeWithText(it.question!!).assertExists() }

        rule.onNode(hasSetTextAction()).performTextInput("及格")
        val (shown, hidden) = all.partition { it.question!!.contains("及格") || it.answer!!.contains("及格") }
        assertTrue(shown.isNotEmpty() && hidden.isNotEmpty())
        hidden.forEach { rule.onNodeWithText(it.question!!).assertDoesNotExist() }
        rule.onNodeWithText(shown[0].question!!).performScrollTo().performClick()
        assertEquals(shown[0].id, clicked)
    }
}
