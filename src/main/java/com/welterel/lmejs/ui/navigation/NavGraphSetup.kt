/*
 * Builds the navigation graph. An instance is a (NavGraphBuilder) -> Unit, so it can be passed
 * where a graph-building lambda is expected, and invoke registers one composable destination per
 * screen. Each destination calls a member wrapper, which forwards to the same-named route
 * composable along with the state captured in the constructor. These MutableState holders are
 * shared by reference, not copied. pendingReviewSession reaches the main, session, mock-taking and
 * mock-result routes, mockReviewSession the last three, mockSession the mock-exam and mock-taking
 * routes, and selectedTab the main, prep-path, check-in and mock-result routes, so a write through
 * one route is visible to every other route holding that object.
 */
package com.welterel.lmejs.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.ui.viewmodel.MainViewModel

/**
 * 导航图装配逻辑。
 */
internal class NavGraphSetup(
    private val vm: MainViewModel,
    private val navController: NavHostController,
    private val selectedTab: MutableState<MainTab>,
    private val practiceInitialTab: MutableState<PracticeTab>,
    private val practicePreferMyLearning: MutableState<Boolean>,
    private val highlightPastTab: MutableState<Boolean>,
    private val showQaDetail: MutableState<Pair<String, String>?>,
    private val pendingReviewSession: MutableState<QuestionSession?>,
    private val mockReviewSession: MutableState<QuestionSession?>,
    private val context: Context,
    private val mockSession: MutableState<QuestionSession?>,
    private val mockInProgressJson: State<String?>
) : (NavGraphBuilder) -> Unit {
    @Composable
    fun OnboardingRoute() {
        OnboardingRoute(vm, navController)
    }

    @Composable
    fun MainRoute() {
        MainRoute(
            vm,
            navController,
            selectedTab,
            practiceInitialTab,
            practicePreferMyLearning,
            highlightPastTab,
            showQaDetail,
            pendingReviewSession
        )
    }

    /**
     * entry is the back-stack entry whose arguments hold source, sourceId and index, typed as
     * declared for Screen.Session in invoke.
     */
    @Composable
    fun SessionRoute(entry: NavBackStackEntry) {
        SessionRoute(vm, navController, entry, pendingReviewSession, mockReviewSession)
    }

    @Composable
    fun QuestionRoute(entry: NavBackStackEntry) {
        QuestionRoute(vm, navController, entry)
    }

    @Composable
    fun OutlineRoute() {
        OutlineRoute(vm, navController)
    }

    @Composable
    fun CourseDetailRoute(entry: NavBackStackEntry) {
        CourseDetailRoute(vm, navController, entry)
    }

    /**
     * This is the only route that receives context, and it gets no view model.
     */
    @Composable
    fun CourseWebRoute(entry: NavBackStackEntry) {
        CourseWebRoute(context, navController, entry)
    }

    @Composable
    fun PrepPathDetailRoute(entry: NavBackStackEntry) {
        PrepPathDetailRoute(
            vm,
            navController,
            entry,
            practiceInitialTab,
            practicePreferMyLearning,
            selectedTab
        )
    }

    @Composable
    fun MaterialRoute(entry: NavBackStackEntry) {
        MaterialRoute(vm, navController, entry)
    }

    @Composable
    fun NewsDetailRoute(entry: NavBackStackEntry) {
        NewsDetailRoute(vm, navController, entry)
    }

    @Composable
    fun CheckinRoute() {
        CheckinRoute(vm, navController, practiceInitialTab, selectedTab)
    }

    @Composable
    fun MedalsRoute() {
        MedalsRoute(vm, navController)
    }

    @Composable
    fun PracticeHistoryRoute() {
        PracticeHistoryRoute(vm, navController)
    }

    @Composable
    fun MockExamRoute() {
        MockExamRoute(vm, navController, mockSession)
    }

    /**
     * mockInProgressJson is passed as read-only State, so this route can observe it but cannot
     * assign it through this parameter.
     */
    @Composable
    fun MockTakingRoute() {
        MockTakingRoute(
            vm,
            navController,
            mockSession,
            mockInProgressJson,
            mockReviewSession,
            pendingReviewSession
        )
    }

    @Composable
    fun MockResultRoute(entry: NavBackStackEntry) {
        MockResultRoute(vm, navController, entry, mockReviewSession, pendingReviewSession, selectedTab)
    }

    /**
     * with(builder) makes each composable(...) call register on the supplied builder; nothing here
     * chooses the start destination.
     */
    override fun invoke(builder: NavGraphBuilder): Unit = with(builder) {
        composable(Screen.Onboarding.route) {
            OnboardingRoute()
        }

        composable(Screen.Main.route) {
            MainRoute()
        }

        // The names are the keys under which the values appear on entry. The declared types decide
        // how they are parsed, so index arrives as an Int while source and sourceId stay strings.
        composable(
            route = Screen.Session.route,
            arguments = listOf(
                navArgument("source") { type = NavType.StringType },
                navArgument("sourceId") { type = NavType.StringType },
                navArgument("index") { type = NavType.IntType }
            )
        ) { entry ->
            SessionRoute(entry)
        }

        // This destination has its own subjectId plus an Int index, separate from the source-based
        // Session destination.
        composable(
            route = Screen.Question.route,
            arguments = listOf(
                navArgument("subjectId") { type = NavType.StringType },
                navArgument("index") { type = NavType.IntType }
            )
        ) { entry ->
            QuestionRoute(entry)
        }

        composable(Screen.Outline.route) {
            OutlineRoute()
        }

        composable(
            route = Screen.CourseDetail.route,
            arguments = listOf(navArgument("courseId") { type = NavType.StringType })
        ) { entry ->
            CourseDetailRoute(entry)
        }

        composable(
            route = Screen.CourseWeb.route,
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType }
            )
        ) { entry ->
            CourseWebRoute(entry)
        }

        composable(
            route = Screen.PrepPathDetail.route,
            arguments = listOf(navArgument("pathId") { type = NavType.StringType })
        ) { entry ->
            PrepPathDetailRoute(entry)
        }

        composable(
            route = Screen.Material.route,
            arguments = listOf(navArgument("packId") { type = NavType.StringType })
        ) { entry ->
            MaterialRoute(entry)
        }

        composable(
            route = Screen.NewsDetail.route,
            arguments = listOf(navArgument("newsId") { type = NavType.StringType })
        ) { entry ->
            NewsDetailRoute(entry)
        }

        composable(Screen.Checkin.route) {
            CheckinRoute()
        }

        composable(Screen.Medals.route) {
            MedalsRoute()
        }

        composable(Screen.PracticeHistory.route) {
            PracticeHistoryRoute()
        }

        composable(Screen.MockExam.route) {
            MockExamRoute()
        }

        // This route is the literal string mock_taking rather than a Screen route, and
        // NavigateToMockTaking navigates with the same literal, so renaming one without the other
        // leaves that navigation with no matching destination. It takes no route arguments; its
        // data comes through mockSession and mockInProgressJson.
        composable("mock_taking") {
            MockTakingRoute()
        }

        // All five values are declared IntType, so each slot in the built route must hold a whole
        // number; they then reach MockResultRoute as Ints on entry.
        composable(
            route = Screen.MockResult.route,
            arguments = listOf(
                navArgument("correct") { type = NavType.IntType },
                navArgument("wrong") { type = NavType.IntType },
                navArgument("total") { type = NavType.IntType },
                navArgument("used") { type = NavType.IntType },
                navArgument("duration") { type = NavType.IntType }
            )
        ) { entry ->
            MockResultRoute(entry)
        }
    }
}
