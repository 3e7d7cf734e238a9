package com.welterel.lmejs.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.ui.navigation.MainTab
import com.welterel.lmejs.ui.navigation.NavGraphSetup
import com.welterel.lmejs.ui.navigation.Screen
import com.welterel.lmejs.ui.theme.NcreTheme
import com.welterel.lmejs.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first

/** 应用外壳：主题 + 导航；未完成引导时从引导页开始，否则直接进入主页。 */
@Composable
fun NcreApp(vm: MainViewModel) {
    // Stays null until the onboarding flag is read once. Nothing is drawn until then, because
    // NavHost fixes its start destination.
    val start by produceState<String?>(null) {
        value = if (vm.repository.prefs.onboardingCompleted.first()) Screen.Main.route else Screen.Onboarding.route
    }
    val navController = rememberNavController()
    // These states live above NavHost, so every route shares them and they survive moves between
    // destinations.
    val selectedTab = remember { mutableStateOf(MainTab.HOME) }
    val practiceInitialTab = remember { mutableStateOf(PracticeTab.SPECIAL) }
    val practicePreferMyLearning = remember { mutableStateOf(false) }
    val highlightPastTab = remember { mutableStateOf(false) }
    val showQaDetail = remember { mutableStateOf<Pair<String, String>?>(null) }
    val pendingReviewSession = remember { mutableStateOf<QuestionSession?>(null) }
    val mockReviewSession = remember { mutableStateOf<QuestionSession?>(null) }
    val mockSession = remember { mutableStateOf<QuestionSession?>(null) }
    // Passed on as State, so routes read the current value when they need it.
    val mockInProgressJson = vm.mockInProgressJson.collectAsState()
    val context = LocalContext.current
    NcreTheme {
        start?.let { startRoute ->
            NavHost(
                navController = navController,
                startDestination = startRoute,
                builder = remember(vm) {
                    // Remembered per vm, so the graph is not rebuilt on each recomposition. It
                    // captures the state holders, not their values.
                    NavGraphSetup(
                        vm, navController, selectedTab, practiceInitialTab, practicePreferMyLearning, highlightPastTab,
                        showQaDetail, pendingReviewSession, mockReviewSession, context, mockSession, mockInProgressJson,
                    )
                },
            )
        }
    }
}
