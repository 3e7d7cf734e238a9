/*
 * Q&A config from JSON: categories plus two QaItem lists, each possibly null.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class QaConfig(
    val categories: List<QaCategory>? = null,
    @SerializedName("guess_care") val guessCare: List<QaItem>? = null,
    @SerializedName("hot_qa") val hotQa: List<QaItem>? = null,
) {
    /**
     * Replaces null lists with empty ones and normalizes every item in both item lists; categories
     * are kept as they are.
     */
    fun normalized(): QaConfig = copy(
        categories = categories ?: emptyList(),
        guessCare = (guessCare ?: emptyList()).map { it.normalized() },
        hotQa = (hotQa ?: emptyList()).map { it.normalized() },
    )
}
