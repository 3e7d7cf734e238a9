package com.welterel.lmejs.ui.navigation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.resetDataStore
import com.welterel.lmejs.data.model.Question
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionRoutesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: MainViewModel
    private lateinit var nav: NavHostController
    private val pending = mutableStateOf<QuestionSession?>(null)
    private val mockReview = mutableStateOf<QuestionSession?>(null)

    @Before
    fun setUp() {
        resetDataStore()
        vm = MainViewModel(AppRepository(app), app)
        rule.setContent {
            // The practice and profile tabs keep these collected while a session is open.
            vm.subjectProgress.collectAsState(); vm.wrongQuestionIds.collectAsState()
            vm.pastPaperProgress.collectAsState(); vm.favorites.collectAsState()
            nav = rememberNavController()
            NavHost(nav, startDestination = "start") {
                composable("start") {}
                composable(
                    Screen.Session.route,
                    listOf(
                        navArgument("source") { type = NavType.StringType },
                        navArgument("sourceId") { type = NavType.StringType },
                        navArgument("index") { type = NavType.IntType },
                    ),
                ) { SessionRoute(vm, nav, it, pending, mockReview) }
                composable(
                    Screen.Question.route,
                    listOf(navArgument("subjectId") { type = NavType.StringType }, navArgument("index") { type = NavType.IntType }),
                ) { QuestionRoute(vm, nav, it) }
                composable(Screen.PracticeHistory.route) { PracticeHistoryRoute(vm, nav) }
            }
        }
    }

    private fun go(route: String) = rule.runOnUiThread { nav.navigate(route) }
    private fun open(source: SessionSource, id: String, index: Int) = go(Screen.Session.createRoute(source.routeKey, id, index))
    // Idles the main looper too: the view model resumes its coroutines and flows there.
    private fun waitFor(cond: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); cond() }
    private fun waitText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun answer(q: Question, right: Boolean) = click(q.options[if (right) q.correctIndex else (q.correctIndex + 1) % q.options.size])
    private fun back() = rule.onNodeWithContentDescription("返回").performClick()
    private fun bank(subjectId: String) = vm.getQuestionBank(subjectId)!!.questions

    @Test
    fun subjectSessionRecordsAnswersAndHistoryResumes() {
        val subject = vm.getSubjectsForCurrentTrack().first { it.examTrack != "common" }
        val qs = bank(subject.id)
        open(SessionSource.SUBJECT, subject.id, vm.resumeIndex(subject.id))
        waitText(qs[0].stem)
        answer(qs[0], right = true)
        waitText("回答正确")
        rule.onNodeWithText(qs[0].analysis).assertExists()
        click("下一题")
        waitText(qs[1].stem)
        answer(qs[1], right = false)
        waitText("回答错误")
        rule.onNodeWithText("正确答案：${'A' + qs[1].correctIndex}").assertExists()
        waitFor { vm.subjectProgress.value[subject.id]?.answeredCount == 2 && vm.wrongQuestionIds.value.isNotEmpty() }
        assertEquals(1, vm.subjectProgress.value[subject.id]!!.correctCount)
        assertEquals(setOf(qs[1].id), vm.wrongQuestionIds.value)
        assertEquals(2, vm.resumeIndex(subject.id))

        // Study mode shows the answer without recording; the answer sheet jumps.
        click("上一题")
        waitText(qs[0].stem)
        click("答题卡")
        click("5")
        waitText(qs[4].stem)
        click("背题模式")
        rule.onNodeWithText("正确答案：${'A' + qs[4].correctIndex}").assertExists()

        back()
        go(Screen.PracticeHistory.route)
        waitText("进行中 · 做到第 2 题")
        click(subject.title)
        waitText(qs[2].stem)
        assertEquals(2, vm.subjectProgress.value[subject.id]!!.answeredCount)
    }

    @Test
    fun wrongReviewShowsWrongQuestionsAndEmptyState() {
        open(SessionSource.WRONG, "all", 0)
        waitText("暂无题目")
        back()
        val subject = vm.getSubjectsForCurrentTrack().first()
        val q = bank(subject.id)[0]
        open(SessionSource.SUBJECT, subject.id, 0)
        waitText(q.stem)
        answer(q, right = false)
        waitFor { vm.wrongQuestionIds.value == setOf(q.id) }
        back()

        open(SessionSource.WRONG, "all", 0)
        waitText(q.stem)
        answer(q, right = true)
        waitText("回答正确")
        waitFor { vm.wrongQuestionIds.value.isEmpty() }
        back()
        open(SessionSource.WRONG, "all", 0)
        waitText("暂无题目")
    }

    @Test
    fun favouritesMockReviewOrderAndPastPaperProgress() {
        val subject = vm.getSubjectsForCurrentTrack().last()
        val qs = bank(subject.id)
        go(Screen.Question.createRoute(subject.id, 3))
        waitText(qs[3].stem)
        rule.onNodeWithContentDescription("收藏").performClick()
        waitFor { vm.favorites.value == setOf(qs[3].id) }
        rule.onNodeWithContentDescription("已收藏").assertExists()
        back()

        // As the profile tab opens it: the session is handed over, then session/past/_favorites.
        runBlocking { navigateToFavorites(vm, rule.activity, { pending.value = it }, nav) }
        waitText(qs[3].stem)
        answer(qs[3], right = true)
        waitFor { vm.subjectProgress.value[subject.id]?.answeredCount == 1 }
        assertFalse("_favorites" in vm.pastPaperProgress.value)
        back()

        // A finished mock's review is handed over in its state; order practice runs the track's banks.
        mockReview.value = vm.sessionFromQuestionIds("模考回顾", listOf(qs[1].id))
        open(SessionSource.PAST, "_mock_review", 0)
        waitText(qs[1].stem)
        back()
        open(SessionSource.ORDER, vm.selectedExamTrackId.value, 0)
        waitText(bank(vm.getSubjectsForCurrentTrack().first().id)[0].stem)
        back()

        val paper = vm.pastPapersForCurrentTrack().first()
        val paperQs = vm.buildSession(SessionSource.PAST, paper.id)!!.questions
        open(SessionSource.PAST, paper.id, vm.resumePastIndex(paper.id))
        waitText(paperQs[0].stem)
        answer(paperQs[0], right = true)
        waitFor { vm.pastPaperProgress.value[paper.id]?.answeredCount == 1 }
        back()
        open(SessionSource.PAST, paper.id, vm.resumePastIndex(paper.id))
        waitText(paperQs[1].stem)
    }
}
