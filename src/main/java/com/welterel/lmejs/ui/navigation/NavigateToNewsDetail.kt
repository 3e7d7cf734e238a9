/*
 * A callback that takes a news id and navigates to the detail route built from it.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToNewsDetail(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(id: String) {
        navController.navigate(Screen.NewsDetail.createRoute(id))
    }
}
