/*
 * One lesson of a course; omitted fields default to type "video" and empty strings.
 */
package com.welterel.lmejs.data.model

data class CourseLesson(
    val title: String,
    val type: String = "video",
    val duration: String = "",
    val url: String = "",
    val source: String = ""
)
