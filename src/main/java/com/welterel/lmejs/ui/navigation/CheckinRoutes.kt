package com.welterel.lmejs.ui.navigation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.ui.screens.checkin.CheckinScreen
import com.welterel.lmejs.ui.screens.medals.MedalsScreen
import com.welterel.lmejs.ui.viewmodel.MainViewModel

@Composable
fun CheckinRoute(
    vm: MainViewModel,
    nav: NavHostController,
    practiceInitialTab: MutableState<PracticeTab>,
    selectedTab: MutableState<MainTab>,
) {
    val context = LocalContext.current
    // The track, last subject, progress and exam date are collected only as keys, so goalQuestions
    // recomputes whenever one changes.
    val examTrackId by vm.selectedExamTrackId.collectAsState()
    val lastSubjectId by vm.lastSubjectId.collectAsState()
    val subjectProgress by vm.subjectProgress.collectAsState()
    val userExamDate by vm.userExamDate.collectAsState()
    val studyDates by vm.studyDates.collectAsState()
    val streak by vm.checkinStreak.collectAsState()
    val todayQuestions by vm.todayQuestions.collectAsState()
    val todayMinutes by vm.todayMinutes.collectAsState()
    val reminderEnabled by vm.reminderEnabled.collectAsState()
    val reminderTime by vm.reminderTime.collectAsState()
    // The same goal recordAnswer checks the streak against.
    val goalQuestions = remember(lastSubjectId, subjectProgress, examTrackId, userExamDate) { vm.dailyGoalQuestions() }
    // Android 13+ shows the reminder only once notifications are allowed.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    CheckinScreen(
        studyDates = studyDates,
        streak = streak,
        todayQuestions = todayQuestions,
        todayMinutes = todayMinutes,
        goalQuestions = goalQuestions,
        goalMinutes = vm.config.checkinGoalMinutes,
        reminderEnabled = reminderEnabled,
        reminderTime = reminderTime,
        onReminderEnabledChange = { enabled ->
            if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request runs alongside saving the setting. The reminder is stored as enabled
                // whatever the user answers, because the callback ignores the outcome.
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            vm.setReminderEnabled(enabled)
        },
        onReminderTimeChange = { vm.setReminderTime(it) },
        onPractice = {
            practiceInitialTab.value = PracticeTab.SPECIAL
            selectedTab.value = MainTab.PRACTICE
            nav.popBackStack(Screen.Main.route, inclusive = false)
        },
        onBack = { nav.popBackStack() },
    )
}

@Composable
fun MedalsRoute(vm: MainViewModel, nav: NavHostController) {
    val streak by vm.checkinStreak.collectAsState()
    // The medal list comes from vm as it stands, while streak follows the collected flow.
    MedalsScreen(medals = vm.medals, streak = streak, onBack = { nav.popBackStack() })
}
