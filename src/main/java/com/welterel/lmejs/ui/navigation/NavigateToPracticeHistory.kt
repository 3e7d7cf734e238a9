/*
 * Wraps a NavHostController as a no-argument callback that opens the practice history route.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToPracticeHistory(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.PracticeHistory.route)
    }
}
