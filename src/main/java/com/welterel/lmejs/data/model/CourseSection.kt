/*
 * Groups courses under a titled section. normalized() replaces null courses with an empty list and
 * normalizes each course.
 */
package com.welterel.lmejs.data.model

data class CourseSection(
    val id: String,
    val title: String,
    val icon: String = "ic_sec_hot",
    val courses: List<CourseItem>? = null
) {
    fun normalized(): CourseSection = copy(courses = courses.orEmpty().map { it.normalized() })
}
