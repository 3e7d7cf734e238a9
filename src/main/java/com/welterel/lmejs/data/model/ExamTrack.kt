/*
 * Describes one exam track read from JSON with Gson, with snake_case keys mapped through
 * SerializedName. Omitted values default to a 120-minute exam passed at 60 of 100 points and an
 * empty score distribution.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class ExamTrack(
    val id: String,
    val code: String,
    val title: String,
    @SerializedName("short_title") val shortTitle: String,
    @SerializedName("duration_minutes") val durationMinutes: Int = 120,
    @SerializedName("pass_score") val passScore: Int = 60,
    @SerializedName("total_score") val totalScore: Int = 100,
    @SerializedName("exam_date") val examDate: String = "2026-09-20",
    @SerializedName("score_distribution") val scoreDistribution: List<ScoreItem> = emptyList()
)
