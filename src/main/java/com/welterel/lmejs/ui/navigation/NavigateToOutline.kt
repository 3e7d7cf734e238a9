/*
 * Wraps a NavHostController as a no-argument callback that opens the outline route.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToOutline(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Outline.route)
    }
}
