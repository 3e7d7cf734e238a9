/*
 * Renders the main tab area: tabs are added to a remembered set once opened, and each opened tab's
 * route is wrapped in KeepAliveTab, which composes its content only while that tab is selected.
 * Each route collects StateFlows from MainViewModel, derives display values with remember blocks
 * keyed on track and progress state, and passes values and callbacks to its screen. Navigation to
 * full screens goes through local helpers that call navController.navigate with Screen routes. Tab
 * switching and Practice tab preferences are sent back to the caller through callbacks, so the
 * caller owns that state.
 */
package com.welterel.lmejs.ui.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.welterel.lmejs.activity.AdviceActivity
import com.welterel.lmejs.bridge.ContactEmailHelper
import com.welterel.lmejs.bridge.MarketCommentFixedHelper
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.ui.screens.home.HomeScreen
import com.welterel.lmejs.ui.screens.practice.PracticeScreen
import com.welterel.lmejs.ui.screens.profile.ProfileScreen
import com.welterel.lmejs.ui.screens.qa.QaScreen
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import com.leon.base.utils.AppUtils
import kotlinx.coroutines.launch

/** 主 Tab 内容：访问过的 Tab 记入集合，仅当前选中的 Tab 渲染内容。 */
@Composable
fun MainTabHost(
    selectedTab: MainTab,
    vm: MainViewModel,
    navController: NavHostController,
    practiceInitialTab: PracticeTab,
    practicePreferMyLearning: Boolean,
    highlightPastTab: Boolean,
    onPracticeInitialTabChange: (PracticeTab) -> Unit,
    onPracticePreferMyLearningChange: (Boolean) -> Unit,
    onHighlightPastConsumed: () -> Unit,
    onSelectTab: (MainTab) -> Unit,
    onShowQaDetail: (String, String) -> Unit,
    onPendingReviewSession: (QuestionSession) -> Unit,
    onHighlightPastTab: () -> Unit,
) {
    // Starts as {HOME} and only grows; adding a tab that is already present leaves the set
    // unchanged. For example, opening PRACTICE and then QA gives {HOME, PRACTICE, QA}.
    var mountedTabs by remember { mutableStateOf(setOf(MainTab.HOME)) }
    // The effect runs after composition, so on the first frame after switching to a new tab that
    // tab is not yet in the set and nothing is drawn for it. The state change then triggers a
    // recomposition that includes it.
    LaunchedEffect(selectedTab) {
        mountedTabs = mountedTabs + selectedTab
    }

    // Shared by the Home and Practice routes as a function reference. It builds the Session route
    // from the source's routeKey, the id and the start position.
    fun startSession(
        source: SessionSource,
        id: String,
        startIndex: Int,
    ) {
        navController.navigate(Screen.Session.createRoute(source.routeKey, id, startIndex))
    }

    // These helpers are recreated on each composition; their references are passed down as plain
    // lambdas.
    fun navigateCheckin() = navController.navigate(Screen.Checkin.route)
    fun navigateMockExam() = navController.navigate(Screen.MockExam.route)
    fun navigateOutline() = navController.navigate(Screen.Outline.route)
    fun navigateNews(articleId: String) = navController.navigate(Screen.NewsDetail.createRoute(articleId))
    fun navigateMaterial(materialId: String) = navController.navigate(Screen.Material.createRoute(materialId))
    fun navigatePrepPath(pathId: String) = navController.navigate(Screen.PrepPathDetail.createRoute(pathId))
    fun navigatePracticeHistory() = navController.navigate(Screen.PracticeHistory.route)
    fun navigateCourseClick(courseId: String) = navController.navigate(Screen.CourseDetail.createRoute(courseId))

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // All mounted tabs are declared in the same Box, but KeepAliveTab composes only the
        // selected one, so at most one tab's content is drawn.
        if (MainTab.HOME in mountedTabs) {
            KeepAliveTab(visible = selectedTab == MainTab.HOME) {
                HomeTabRoute(
                    vm = vm,
                    onSelectTab = onSelectTab,
                    onPracticeInitialTabChange = onPracticeInitialTabChange,
                    onPracticePreferMyLearningChange = onPracticePreferMyLearningChange,
                    onNavigateCheckin = ::navigateCheckin,
                    onNavigateMockExam = ::navigateMockExam,
                    onNavigateNews = ::navigateNews,
                    onNavigateMaterial = ::navigateMaterial,
                    onNavigatePrepPath = ::navigatePrepPath,
                    onNavigateOutline = ::navigateOutline,
                    onHighlightPastPractice = onHighlightPastTab,
                    onStartSession = ::startSession,
                )
            }
        }
        if (MainTab.PRACTICE in mountedTabs) {
            KeepAliveTab(visible = selectedTab == MainTab.PRACTICE) {
                PracticeTabRoute(
                    vm = vm,
                    initialTab = practiceInitialTab,
                    preferMyLearning = practicePreferMyLearning,
                    highlightPastTab = highlightPastTab,
                    onHighlightPastConsumed = onHighlightPastConsumed,
                    onNavigateMockExam = ::navigateMockExam,
                    onPracticeHistory = ::navigatePracticeHistory,
                    onCourseClick = ::navigateCourseClick,
                    onStartSession = ::startSession,
                )
            }
        }
        if (MainTab.QA in mountedTabs) {
            KeepAliveTab(visible = selectedTab == MainTab.QA) {
                QaTabRoute(vm = vm, onShowQaDetail = onShowQaDetail)
            }
        }
        if (MainTab.PROFILE in mountedTabs) {
            KeepAliveTab(visible = selectedTab == MainTab.PROFILE) {
                ProfileTabRoute(
                    vm = vm,
                    navController = navController,
                    onNavigateCheckin = ::navigateCheckin,
                    onPendingReviewSession = onPendingReviewSession,
                )
            }
        }
    }
}

/**
 * When visible is false, content is not called at all, so a hidden tab leaves composition and
 * state remembered inside it is not kept until the tab is shown again.
 */
@Composable
private fun KeepAliveTab(
    visible: Boolean,
    content: @Composable () -> Unit,
) {
    if (visible) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

@Composable
private fun HomeTabRoute(
    vm: MainViewModel,
    onSelectTab: (MainTab) -> Unit,
    onPracticeInitialTabChange: (PracticeTab) -> Unit,
    onPracticePreferMyLearningChange: (Boolean) -> Unit,
    onNavigateCheckin: () -> Unit,
    onNavigateMockExam: () -> Unit,
    onNavigateNews: (String) -> Unit,
    onNavigateMaterial: (String) -> Unit,
    onNavigatePrepPath: (String) -> Unit,
    onNavigateOutline: () -> Unit,
    onHighlightPastPractice: () -> Unit,
    onStartSession: (SessionSource, String, Int) -> Unit,
) {
    val examTrackId by vm.selectedExamTrackId.collectAsState()
    val lastSubjectId by vm.lastSubjectId.collectAsState()
    val subjectProgress by vm.subjectProgress.collectAsState()
    val totalAnswered by vm.totalAnswered.collectAsState()
    val totalCorrect by vm.totalCorrect.collectAsState()
    val studiedDays by vm.studiedDays.collectAsState()
    val checkinStreak by vm.checkinStreak.collectAsState()
    val todayQuestions by vm.todayQuestions.collectAsState()
    val userExamDate by vm.userExamDate.collectAsState()
    // Falls back to the first track when the stored id matches none; first() throws if examTracks
    // is empty.
    val currentTrack = vm.examTracks.firstOrNull { it.id == examTrackId } ?: vm.examTracks.first()
    // Recomputed only when the track id changes, not when other view model state changes.
    val subjects = remember(examTrackId) { vm.getSubjectsForCurrentTrack() }
    val daysUntilExam = remember(examTrackId, userExamDate) { vm.daysUntilExam() }
    // A user-set date wins; an empty or whitespace-only value falls back to the track's default
    // exam date.
    val examDate = userExamDate.ifBlank { currentTrack.examDate }
    // Falls back to the first subject when the last id is not in this track. With no subjects both
    // this and lastProgress are null.
    val lastSubject = subjects.find { it.id == lastSubjectId } ?: subjects.firstOrNull()
    val lastProgress = lastSubject?.let { subjectProgress[it.id] }
    // Keyed on progress, track and answer count so the list refreshes after answering; other
    // changes reuse the cached result.
    val weakSubjects = remember(subjectProgress, examTrackId, totalAnswered) { vm.weakSubjects() }
    val dailyGoalTotal = remember(lastSubjectId, subjectProgress, examTrackId, userExamDate) {
        vm.dailyGoalQuestions()
    }
    // Recomputed only when totalAnswered changes.
    val accuracyPercent = remember(totalAnswered) { vm.accuracyPercent() }
    // In the two practice openers the initial tab and preference are set before onSelectTab, so
    // the Practice route receives them on its first composition after the switch.
    HomeScreen(
        config = vm.config,
        examTracks = vm.examTracks,
        selectedTrack = currentTrack,
        examDateDisplay = examDate,
        daysUntilExam = daysUntilExam,
        totalAnswered = totalAnswered,
        accuracyPercent = accuracyPercent,
        studiedDays = studiedDays,
        checkinStreak = checkinStreak,
        todayQuestions = todayQuestions,
        dailyGoalTotal = dailyGoalTotal,
        lastSubject = lastSubject,
        lastProgress = lastProgress,
        weakSubjects = weakSubjects,
        news = vm.news,
        onSelectExamTrack = vm::selectExamTrack,
        onUserExamDateChange = { vm.setUserExamDate(it) },
        onOpenSpecialPractice = {
            onPracticeInitialTabChange(PracticeTab.SPECIAL)
            onPracticePreferMyLearningChange(true)
            onSelectTab(MainTab.PRACTICE)
        },
        onSubjectClick = { subjectId ->
            onStartSession(SessionSource.SUBJECT, subjectId, vm.resumeIndex(subjectId))
        },
        onNavigateCheckin = onNavigateCheckin,
        onNavigateMockExam = onNavigateMockExam,
        onOpenPastPractice = {
            onPracticeInitialTabChange(PracticeTab.PAST)
            onPracticePreferMyLearningChange(true)
            onHighlightPastPractice()
            onSelectTab(MainTab.PRACTICE)
        },
        onNavigateOutline = onNavigateOutline,
        onNavigateNews = onNavigateNews,
        onNavigateMaterial = onNavigateMaterial,
        onPrepPath = onNavigatePrepPath,
    )
}

@Composable
private fun PracticeTabRoute(
    vm: MainViewModel,
    initialTab: PracticeTab,
    preferMyLearning: Boolean,
    highlightPastTab: Boolean,
    onHighlightPastConsumed: () -> Unit,
    onNavigateMockExam: () -> Unit,
    onPracticeHistory: () -> Unit,
    onCourseClick: (String) -> Unit,
    onStartSession: (SessionSource, String, Int) -> Unit,
) {
    // Collects the same shared flows as the Home route independently, so both tabs read one source
    // of truth in the view model.
    val examTrackId by vm.selectedExamTrackId.collectAsState()
    val lastSubjectId by vm.lastSubjectId.collectAsState()
    val subjectProgress by vm.subjectProgress.collectAsState()
    val pastPaperProgress by vm.pastPaperProgress.collectAsState()
    val wrongIds by vm.wrongQuestionIds.collectAsState()
    val totalAnswered by vm.totalAnswered.collectAsState()
    val totalCorrect by vm.totalCorrect.collectAsState()
    val todayQuestions by vm.todayQuestions.collectAsState()
    val checkinStreak by vm.checkinStreak.collectAsState()
    val userExamDate by vm.userExamDate.collectAsState()
    val subjects = remember(examTrackId) { vm.getSubjectsForCurrentTrack() }
    // Past papers and course data depend only on the track, so they are cached per examTrackId.
    val pastPapers = remember(examTrackId) { vm.pastPapersForCurrentTrack() }
    val courseData = remember(examTrackId) { vm.trackCourses() }
    val daysUntilExam = remember(examTrackId, userExamDate) { vm.daysUntilExam() }
    val accuracyPercent = remember(totalAnswered) { vm.accuracyPercent() }
    val context = LocalContext.current
    // Subject and past-paper sessions resume at the index the view model returns, while order
    // practice uses the track id as its id and wrong-question practice uses "all"; both of those
    // start at 0.
    PracticeScreen(
        subjects = subjects,
        pastPapers = pastPapers,
        wrongCount = wrongIds.size,
        subjectProgress = subjectProgress,
        pastPaperProgress = pastPaperProgress,
        totalAnswered = totalAnswered,
        accuracyPercent = accuracyPercent,
        todayQuestions = todayQuestions,
        checkinStreak = checkinStreak,
        daysUntilExam = daysUntilExam,
        resumeSubjectId = lastSubjectId,
        initialTab = initialTab,
        preferMyLearning = preferMyLearning,
        highlightPastTab = highlightPastTab,
        onHighlightPastConsumed = onHighlightPastConsumed,
        onSubjectClick = { subjectId ->
            onStartSession(SessionSource.SUBJECT, subjectId, vm.resumeIndex(subjectId))
        },
        onContinueSubject = { subjectId ->
            onStartSession(SessionSource.SUBJECT, subjectId, vm.resumeIndex(subjectId))
        },
        onOrderPractice = { onStartSession(SessionSource.ORDER, examTrackId, 0) },
        onWrongPractice = { onStartSession(SessionSource.WRONG, "all", 0) },
        onPastPaperClick = { paperId ->
            onStartSession(SessionSource.PAST, paperId, vm.resumePastIndex(paperId))
        },
        onPracticeHistory = onPracticeHistory,
        onNavigateMockExam = onNavigateMockExam,
        onCourseClick = onCourseClick,
        courseSections = courseData.sectionList,
    )
}

@Composable
private fun QaTabRoute(
    vm: MainViewModel,
    onShowQaDetail: (String, String) -> Unit,
) {
    // A tapped id is looked up in guessCare first and then in hotQa. A null question or answer is
    // shown as an empty string, and an id found in neither list does nothing.
    QaScreen(
        config = vm.qaConfig,
        onGuessCareClick = { id ->
            val item = vm.qaConfig.guessCare?.find { it.id == id }
                ?: vm.qaConfig.hotQa?.find { it.id == id }
            item?.let { onShowQaDetail(it.question ?: "", it.answer ?: "") }
        },
    )
}

@Composable
private fun ProfileTabRoute(
    vm: MainViewModel,
    navController: NavHostController,
    onNavigateCheckin: () -> Unit,
    onPendingReviewSession: (QuestionSession) -> Unit,
) {
    val context = LocalContext.current
    // Null when the context is not an Activity; every callback that needs an Activity then does
    // nothing, and the praise entry is hidden.
    val activity = context as? Activity
    // Coroutines launched here are cancelled when this route leaves composition, which happens
    // when the user switches away from the Profile tab.
    val scope = rememberCoroutineScope()
    val examTrackId by vm.selectedExamTrackId.collectAsState()
    val personalizedPush by vm.personalizedPush.collectAsState()
    val favoriteIds by vm.favorites.collectAsState()
    // Same track fallback as the Home route; it throws if examTracks is empty.
    val selectedTrack = vm.examTracks.firstOrNull { it.id == examTrackId } ?: vm.examTracks.first()
    // The praise entry appears only with a non-null Activity and only when
    // MarketCommentFixedHelper.shouldShowFixedMenu returns true for it.
    val fixedMenuInstalled =
        activity != null && MarketCommentFixedHelper.shouldShowFixedMenu(activity)
    // Favorites navigation is launched in the scope because navigateToFavorites is called as a
    // suspending function. The other callbacks run synchronously on the click.
    ProfileScreen(
        config = vm.config,
        personalizedPush = personalizedPush,
        onPersonalizedPushChange = { vm.setPersonalizedPush(it) },
        onNavigateFeedback = { AdviceActivity.start(context) },
        onNavigateCheckin = onNavigateCheckin,
        onNavigateMedals = { navController.navigate(Screen.Medals.route) },
        onNavigateFavorites = {
            scope.launch { navigateToFavorites(vm, context, onPendingReviewSession, navController) }
        },
        favoriteCount = favoriteIds.size,
        showPraiseEntry = fixedMenuInstalled,
        onPraise = {
            activity?.let { MarketCommentFixedHelper.openFixedMenu(it) }
        },
        onContactService = { ContactEmailHelper.openFeedbackEmail(context) },
        onOpenUserAgreement = { activity?.let { AppUtils.getInstance().yongHuXieYi(it) } },
        onOpenPrivacy = { activity?.let { AppUtils.getInstance().yinSiZhengCe(it) } },
        onOpenSdkList = { activity?.let { AppUtils.getInstance().sdkList(it) } },
        onOpenPersonalInfo = { activity?.let { AppUtils.getInstance().gongXiangQingDan(it) } },
        trackTitle = selectedTrack.shortTitle,
    )
}
