/*
 * Past paper mapped by Gson from snake_case JSON keys, referring to questions and subjects by
 * their ids.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class PastPaper(
    val id: String,
    val title: String,
    val year: String,
    @SerializedName("exam_track")
    val examTrack: String,
    @SerializedName("question_ids")
    val questionIds: List<String>? = emptyList(),
    @SerializedName("subject_ids")
    val subjectIds: List<String>? = emptyList(),
    @SerializedName("question_count")
    val questionCount: Int = 20
)
