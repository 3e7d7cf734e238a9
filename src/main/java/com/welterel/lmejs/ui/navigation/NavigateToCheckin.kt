/*
 * Wraps a NavHostController as a no-argument callback that opens the check-in screen route.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToCheckin(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Checkin.route)
    }
}
