/*
 * Top-level catalog holding a version number and courses grouped by track key.
 */
package com.welterel.lmejs.data.model

data class CoursesCatalog(
    val version: Int = 1,
    val tracks: Map<String, TrackCourses> = emptyMap()
)
