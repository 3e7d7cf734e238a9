/*
 * A callback that takes a pack id and navigates to the material route built from it.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToMaterial(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(packId: String) {
        navController.navigate(Screen.Material.createRoute(packId))
    }
}
