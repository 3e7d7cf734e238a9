package com.welterel.lmejs.ui.navigation

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welterel.lmejs.data.model.MockExamResult
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.SessionSource
import com.welterel.lmejs.ui.screens.mockexam.MockExamScreen
import com.welterel.lmejs.ui.screens.mockexam.MockResultScreen
import com.welterel.lmejs.ui.screens.mockexam.MockTakingScreen
import com.welterel.lmejs.ui.screens.mockexam.mockConfirmDialogConfirmText
import com.welterel.lmejs.ui.screens.mockexam.mockConfirmDialogDismissText
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
internal fun MockExamRoute(vm: MainViewModel, navController: NavHostController, mockSession: MutableState<QuestionSession?>) {
    val scope = rememberCoroutineScope()
    val showContinueMock = remember { mutableStateOf(false) }
    // Remembered so the same navigation callback is used across recompositions and by the dialog.
    val toTaking = remember { NavigateToMockTaking(navController, showContinueMock) }
    // Runs once for this entry and waits for the stored value before deciding whether to offer to
    // continue.
    LaunchedEffect(Unit) {
        // "" is the state's value before the store has been read.
        showContinueMock.value = !vm.mockInProgressJson.first { it != "" }.isNullOrBlank()
    }
    MockExamScreen(vm.getCurrentExamTrack(), questionCount = 20, onBack = { navController.popBackStack() }) {
        scope.launch {
            // A null session means there is nothing to start, so the user stays on this page.
            val session = vm.buildSessionAsync(SessionSource.MOCK, SessionSource.MOCK.routeKey) ?: return@launch
            // Kept in memory and saved to the store before navigating. The taking route can then
            // use either one.
            mockSession.value = session
            vm.saveMockInProgress(session)
            toTaking()
        }
    }
    if (showContinueMock.value) {
        AlertDialog(
            onDismissRequest = { showContinueMock.value = false },
            title = { Text("继续上次的模拟考试？") },
            text = { Text("上次的模拟考试尚未交卷，可以继续作答，或放弃后重新开始。") },
            confirmButton = { TextButton(onClick = toTaking, content = mockConfirmDialogConfirmText("继续考试")) },
            dismissButton = {
                TextButton(onClick = ClearMockSession(vm, showContinueMock, mockSession), content = mockConfirmDialogDismissText("放弃"))
            },
        )
    }
}

@Composable
internal fun MockTakingRoute(
    vm: MainViewModel,
    navController: NavHostController,
    mockSession: MutableState<QuestionSession?>,
    mockInProgressJson: State<String?>,
    mockReviewSession: MutableState<QuestionSession?>,
    pendingReviewSession: MutableState<QuestionSession?>,
) {
    // The track is remembered once, so the duration and pass score stay fixed for the whole exam.
    val track = remember { vm.getCurrentExamTrack() }
    // The saved exam holds only its question ids, so a restored one starts with no answers.
    val session = remember { mockSession.value ?: mockInProgressJson.value?.let(vm::restoreMockSessionFromJson) }
    // A restored session is written back to the shared slot. With no session at all, the page
    // closes.
    LaunchedEffect(session) {
        mockSession.value = session
        if (session == null) navController.popBackStack()
    }
    // Returns after scheduling the pop, so the taking screen is never drawn without a session.
    if (session == null) return
    MockTakingScreen(session, track.durationMinutes, onBack = { navController.popBackStack() }) { answers, usedSeconds ->
        val total = session.questions.size
        // Answers map question index to chosen option. For example, 20 questions with 15 answered
        // and 12 correct give 3 wrong and 5 unanswered.
        val correct = answers.count { (i, option) -> session.questions[i].correctIndex == option }
        val wrong = answers.size - correct
        vm.saveMockResult(correct, wrong, total - answers.size, total, usedSeconds, track.durationMinutes, session.questions.map { it.id })
        // The in-progress exam is cleared so the continue dialog does not offer it again.
        vm.clearMockInProgress()
        // Relabelled with the _mock_review id so SessionRoute picks it up as a hand-over, and
        // shown outside exam mode.
        mockReviewSession.value = session.copy(source = SessionSource.PAST, sourceId = "_mock_review", examMode = false)
        // Cleared because SessionRoute checks the pending slot first and would take a stale
        // session with a matching id.
        pendingReviewSession.value = null
        navController.navigate(Screen.MockResult.createRoute(correct, wrong, total, usedSeconds, track.durationMinutes)) {
            // The taking screen leaves the back stack, so going back from the result does not
            // reopen the exam.
            popUpTo("mock_taking") { inclusive = true }
        }
    }
}

@Composable
internal fun MockResultRoute(
    vm: MainViewModel,
    navController: NavHostController,
    entry: NavBackStackEntry,
    mockReviewSession: MutableState<QuestionSession?>,
    pendingReviewSession: MutableState<QuestionSession?>,
    selectedTab: MutableState<MainTab>,
) {
    // The result route always carries its arguments, so a missing bundle fails right away.
    val args = requireNotNull(entry.arguments)
    val track = remember { vm.getCurrentExamTrack() }
    val scope = rememberCoroutineScope()
    // Keeps lastMockResultJson current for restoreReviewFromLastResultAsync.
    vm.lastMockResultJson.collectAsState()
    val correct = args.getInt("correct")
    val wrong = args.getInt("wrong")
    val total = args.getInt("total")
    val result = MockExamResult(
        total = total,
        answered = correct + wrong,
        correct = correct,
        wrong = wrong,
        score = if (total <= 0) 0 else correct * 100 / total,
        passScore = track.passScore,
        durationSeconds = args.getInt("duration") * 60,
        usedSeconds = args.getInt("used"),
    )
    MockResultScreen(
        result,
        passLine = (track.passScore * total / 100).coerceAtLeast(1),
        onBack = { navController.popBackStack() },
        onReview = {
            scope.launch {
                // Falls back to the last saved result once the in-memory review is gone. If
                // neither exists, nothing happens.
                mockReviewSession.value = mockReviewSession.value ?: vm.restoreReviewFromLastResultAsync() ?: return@launch
                pendingReviewSession.value = null
                navController.navigate(Screen.Session.createRoute(SessionSource.PAST.routeKey, "_mock_review"))
            }
        },
        onBackHome = {
            selectedTab.value = MainTab.HOME
            navController.popBackStack(Screen.Main.route, inclusive = false)
        },
    )
}
