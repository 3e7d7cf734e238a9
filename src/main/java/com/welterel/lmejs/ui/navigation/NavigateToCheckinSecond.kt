/*
 * A no-argument callback that pushes the check-in screen route onto the given controller.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToCheckinSecond(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Checkin.route)
    }
}
