/*
 * One Q&A entry; question, answer and tag may be null until normalized(), and both counts default
 * to 0.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

/** 问答条目 */
data class QaItem(
    val id: String,
    val question: String? = null,
    val answer: String? = null,
    val tag: String? = null,
    @SerializedName("view_count") val viewCount: Int = 0,
    @SerializedName("useful_count") val usefulCount: Int = 0,
) {
    /**
     * Copies with null text fields set to ""; id and both counts pass through unchanged.
     */
    fun normalized(): QaItem = copy(
        question = question ?: "",
        answer = answer ?: "",
        tag = tag ?: "",
        viewCount = viewCount,
        usefulCount = usefulCount,
    )
}
