/*
 * Compares the requested tab with the current selectedTab before overwriting it, so the PRACTICE
 * reset and the ad notification happen only on an actual change.
 */
package com.welterel.lmejs.ui.navigation

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.welterel.lmejs.bridge.TabAdHelper
import com.welterel.lmejs.data.model.PracticeTab

/**
 * 主 Tab 切换处理。
 *
 * - 从其他页面切到题库时，回到 SPECIAL，并重置“我的学习”偏好与真题高亮
 * - 切到新 tab 时通知 TabAdHelper
 */
internal class TabSelectionHandler(
    private val activity: Activity?,
    private val selectedTab: MutableState<MainTab>,
    private val practiceInitialTab: MutableState<PracticeTab>,
    private val practicePreferMyLearning: MutableState<Boolean>,
    private val highlightPastTab: MutableState<Boolean>
) : (MainTab) -> Unit {
    override fun invoke(tab: MainTab) {
        // Reselecting PRACTICE while already on it skips this reset and keeps the current practice
        // tab and flags.
        if (tab == MainTab.PRACTICE && selectedTab.value != MainTab.PRACTICE) {
            // 进备考：默认回到 SPECIAL
            practiceInitialTab.value = PracticeTab.SPECIAL
            practicePreferMyLearning.value = false
            highlightPastTab.value = false
        }
        if (tab != selectedTab.value) {
            // With a null activity the tab still changes, but TabAdHelper is not called.
            activity?.let { TabAdHelper.onTabChanged(it) }
        }
        // This is assigned last because both checks above read the previous value; writing it
        // first would make both always false.
        selectedTab.value = tab
    }
}
