/*
 * Groups questions under one subject; Gson maps the snake_case keys subject_id and subject_title.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class QuestionBank(
    @SerializedName("subject_id") val subjectId: String,
    @SerializedName("subject_title") val subjectTitle: String,
    val questions: List<Question>
)
