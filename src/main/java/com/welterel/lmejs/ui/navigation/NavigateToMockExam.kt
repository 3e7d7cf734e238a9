/*
 * Wraps a NavHostController as a no-argument callback that opens the mock exam route.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToMockExam(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MockExam.route)
    }
}
