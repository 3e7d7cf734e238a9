/*
 * Models one prep-path article read from JSON via Gson; its optional text and lists may arrive
 * null until normalized() fills them.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class PrepPathArticle(
    val title: String,
    val subtitle: String? = null,
    val hero: String? = null,
    @SerializedName("read_minutes") val readMinutes: Int = 6,
    val accent: String? = null,
    val highlights: List<String>? = null,
    val sections: List<MaterialSection>? = null,
    val checklist: List<String>? = null,
) {
    /**
     * Returns a copy where null text and lists become empty, a null accent becomes "#4096FF", and
     * each section goes through its own normalized().
     */
    fun normalized(): PrepPathArticle = copy(
        subtitle = subtitle ?: "",
        hero = hero ?: "",
        readMinutes = readMinutes,
        accent = accent ?: "#4096FF",
        highlights = highlights ?: emptyList(),
        sections = (sections ?: emptyList()).map { it.normalized() },
        checklist = checklist ?: emptyList(),
    )
}
