/*
 * A no-argument callback that pushes the mock exam route onto the given controller.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToMockExamSecond(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MockExam.route)
    }
}
