package com.welterel.lmejs.ui.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.screens.onboarding.OnboardingScreen
import com.welterel.lmejs.ui.theme.NcreColors
import com.welterel.lmejs.ui.viewmodel.MainViewModel

@Composable
fun OnboardingRoute(vm: MainViewModel, navController: NavHostController) {
    OnboardingScreen(vm.examTracks, vm.config.defaultExamTrack) { trackId, examDateIso ->
        vm.completeOnboarding(trackId, examDateIso) {
            navController.navigate(Screen.Main.route) {
                popUpTo(Screen.Onboarding.route) { inclusive = true }
            }
        }
    }
}

private val tabIcons = mapOf(
    MainTab.HOME to R.drawable.ic_tab_home,
    MainTab.PRACTICE to R.drawable.ic_tab_prep,
    MainTab.QA to R.drawable.ic_tab_qa,
    MainTab.PROFILE to R.drawable.ic_tab_me,
)

/** 主页面：四个 Tab + 底部导航栏；问答详情以对话框展示。 */
@Composable
fun MainRoute(
    vm: MainViewModel,
    navController: NavHostController,
    selectedTab: MutableState<MainTab>,
    practiceInitialTab: MutableState<PracticeTab>,
    practicePreferMyLearning: MutableState<Boolean>,
    highlightPastTab: MutableState<Boolean>,
    showQaDetail: MutableState<Pair<String, String>?>,
    pendingReviewSession: MutableState<QuestionSession?>,
) {
    val onBottomTab = TabSelectionHandler(
        LocalContext.current as? Activity, selectedTab, practiceInitialTab, practicePreferMyLearning, highlightPastTab
    )
    Scaffold(
        containerColor = NcreColors.Background,
        bottomBar = {
            NavigationBar(containerColor = NcreColors.Card) {
                MainTab.entries.forEach { tab ->
                    val selected = selectedTab.value == tab
                    NavigationBarItem(
                        selected = selected,
                        onClick = { onBottomTab(tab) },
                        icon = {
                            FigmaIcon(
                                tabIcons.getValue(tab),
                                modifier = Modifier.size(24.dp),
                                tint = if (selected) NcreColors.Primary else NcreColors.TabInactive,
                            )
                        },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedTextColor = NcreColors.Primary,
                            unselectedTextColor = NcreColors.TabInactive,
                            indicatorColor = NcreColors.LightBlue,
                        ),
                    )
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            MainTabHost(
                selectedTab = selectedTab.value,
                vm = vm,
                navController = navController,
                practiceInitialTab = practiceInitialTab.value,
                practicePreferMyLearning = practicePreferMyLearning.value,
                highlightPastTab = highlightPastTab.value,
                onPracticeInitialTabChange = { practiceInitialTab.value = it },
                onPracticePreferMyLearningChange = { practicePreferMyLearning.value = it },
                onHighlightPastConsumed = { highlightPastTab.value = false },
                onSelectTab = { selectedTab.value = it },
                onShowQaDetail = { question, answer -> showQaDetail.value = question to answer },
                onPendingReviewSession = { pendingReviewSession.value = it },
                onHighlightPastTab = { highlightPastTab.value = true },
            )
        }
    }
    showQaDetail.value?.let { (question, answer) ->
        AlertDialog(
            onDismissRequest = { showQaDetail.value = null },
            title = { Text(question) },
            text = { Text(answer) },
            confirmButton = { TextButton(onClick = { showQaDetail.value = null }) { Text("知道了") } },
        )
    }
}
