/*
 * A callback that takes a course id, builds the course-detail route from it and navigates there.
 */
package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToCourseDetail(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(courseId: String) {
        navController.navigate(Screen.CourseDetail.createRoute(courseId))
    }
}
