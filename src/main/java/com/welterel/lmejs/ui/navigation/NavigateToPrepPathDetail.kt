/*
 * A callback that takes a path id and navigates to the prep-path detail route built from it.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToPrepPathDetail(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(pathId: String) {
        navController.navigate(Screen.PrepPathDetail.createRoute(pathId))
    }
}
