package com.welterel.lmejs.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welterel.lmejs.activity.AdviceActivity
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.ui.screens.practice.PracticeHistoryScreen
import com.welterel.lmejs.ui.screens.question.QuestionScreen
import com.welterel.lmejs.ui.viewmodel.MainViewModel

/** session/{source}/{sourceId}/{index}：_favorites / _mock_review 取交接来的会话，其余按来源构建。 */
@Composable
fun SessionRoute(
    vm: MainViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
    pendingReviewSession: MutableState<QuestionSession?>,
    mockReviewSession: MutableState<QuestionSession?>,
) {
    val source = SessionSource.from(entry.arguments?.getString("source").orEmpty())
    val sourceId = Screen.Session.decodeSourceId(entry.arguments?.getString("sourceId").orEmpty())
    // getInt gives 0 for a missing key. The fallback only covers a missing bundle.
    val index = entry.arguments?.getInt("index") ?: 0
    var session by remember { mutableStateOf<QuestionSession?>(null) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on source and sourceId only, so the index is read once as the starting position.
    LaunchedEffect(source, sourceId) {
        // A hand-over counts only when its sourceId matches. The pending slot is checked before
        // the mock review.
        val handed = listOf(pendingReviewSession, mockReviewSession).firstOrNull { it.value?.sourceId == sourceId }
        // Without a hand-over, the special ids are rebuilt from storage, e.g. _mock_review from
        // the last saved result.
        session = handed?.value ?: when (sourceId) {
            "_favorites" -> vm.favoritesSessionAsync()
            "_mock_review" -> vm.restoreReviewFromLastResultAsync()
            else -> vm.buildSessionAsync(source, sourceId)
        }
        // The pending slot is a one-off hand-over; the mock review stays for the result screen.
        if (handed === pendingReviewSession) pendingReviewSession.value = null
        // Loading ends even when no session was found.
        loading = false
    }
    SessionQuestionScreen(vm, navController, session, loading, index)
}

/** question/{subjectId}/{index}：单个科目的题库。 */
@Composable
fun QuestionRoute(vm: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    val subjectId = entry.arguments?.getString("subjectId").orEmpty()
    val index = entry.arguments?.getInt("index") ?: 0
    var session by remember { mutableStateOf<QuestionSession?>(null) }
    var loading by remember { mutableStateOf(true) }
    LaunchedEffect(subjectId) {
        // An unknown subject leaves session null.
        session = vm.getQuestionBankAsync(subjectId)?.let { bank ->
            val title = vm.getSubjectsForCurrentTrack().firstOrNull { it.id == subjectId }?.title ?: bank.subjectTitle
            QuestionSession(SessionSource.SUBJECT, subjectId, title, bank.questions)
        }
        loading = false
    }
    SessionQuestionScreen(vm, navController, session, loading, index)
}

@Composable
private fun SessionQuestionScreen(
    vm: MainViewModel,
    navController: NavHostController,
    session: QuestionSession?,
    loading: Boolean,
    index: Int,
) {
    val context = LocalContext.current
    val favorites by vm.favorites.collectAsState()
    QuestionScreen(
        title = "练习",
        session = session,
        loading = loading,
        startIndex = index,
        favorites = favorites,
        onBack = { navController.popBackStack() },
        onAnswer = { i, correct -> session?.let { vm.recordSessionAnswer(it, i, correct) } },
        onToggleFavorite = vm::toggleFavorite,
        onNavigateFeedback = { openFeedback(context) },
    )
}

// Opens the app's feedback screen, as the profile tab does.
private fun openFeedback(context: Context) =
    AdviceActivity.start(context)

/** 练习记录：继续 → 该科目从续练位置开始。 */
@Composable
fun PracticeHistoryRoute(vm: MainViewModel, navController: NavHostController) {
    val examTrackId by vm.selectedExamTrackId.collectAsState()
    val progress by vm.subjectProgress.collectAsState()
    // Subjects are reloaded when the selected track changes.
    val subjects = remember(examTrackId) { vm.getSubjectsForCurrentTrack() }
    PracticeHistoryScreen(
        subjects = subjects,
        progressMap = progress,
        onBack = { navController.popBackStack() },
        onContinue = { subjectId ->
            navController.navigate(
                Screen.Session.createRoute(SessionSource.SUBJECT.routeKey, subjectId, vm.resumeIndex(subjectId))
            )
        },
    )
}
