/*
 * Hides the continue prompt before navigating, and uses single-top so a repeat call while
 * mock_taking is on top does not stack another copy.
 */
package com.welterel.lmejs.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** 继续模拟考：关闭提示并进入答题页。 */
internal class NavigateToMockTaking(
    private val navController: NavHostController,
    private val showContinueMock: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showContinueMock.value = false
        navController.navigate("mock_taking", SingleTopOptions)
    }
}
