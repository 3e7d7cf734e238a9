/*
 * Describes one subject read by Gson, which maps snake_case keys like question_file to camelCase
 * fields; examTrack defaults to common, and totalQuestions and order default to zero.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class Subject(
    val id: String,
    val title: String,
    val category: String,
    @SerializedName("exam_track") val examTrack: String = "common",
    @SerializedName("question_file") val questionFile: String,
    @SerializedName("total_questions") val totalQuestions: Int = 0,
    val order: Int = 0
)
