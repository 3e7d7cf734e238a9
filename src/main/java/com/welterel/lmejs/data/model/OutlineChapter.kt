/*
 * Outline chapter mapped by Gson, holding its list of points; exam_track defaults to "common".
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class OutlineChapter(
    val id: String,
    val title: String,
    @SerializedName("exam_track")
    val examTrack: String = "common",
    val points: List<OutlinePoint> = emptyList()
)
