/*
 * Holds one question; Gson fills correctIndex from the snake_case key correct_index, and other
 * fields by name.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class Question(
    val id: String,
    val type: String = "单选题",
    val stem: String,
    val options: List<String>,
    @SerializedName("correct_index") val correctIndex: Int,
    val analysis: String = "",
    val source: String = ""
)
