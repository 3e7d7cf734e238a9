/*
 * Wraps optional course sections; sectionList rebuilds a normalized list on every read, null
 * becoming empty.
 */
package com.welterel.lmejs.data.model

/**
 * 赛道课程
 */
data class TrackCourses(
    val sections: List<CourseSection>? = null
) {
    fun normalized(): TrackCourses = copy(sections = sectionList)

    val sectionList: List<CourseSection>
        get() = (sections.orEmpty()).map { it.normalized() }
}
