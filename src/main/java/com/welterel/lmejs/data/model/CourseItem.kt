/*
 * Holds one course as read from JSON with Gson, where snake_case keys map through SerializedName.
 * Optional fields stay nullable until normalized() fills them in.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class CourseItem(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val tags: String? = null,
    @SerializedName("price_label") val priceLabel: String? = null,
    @SerializedName("origin_label") val originLabel: String? = null,
    val learners: String? = null,
    @SerializedName("cover_text") val coverText: String? = null,
    @SerializedName("cover_color") val coverColor: String? = null,
    val description: String? = null,
    val lessons: List<CourseLesson>? = null
) {
    /**
     * Returns a copy in which every null optional string becomes empty, a missing cover colour
     * becomes "#4096FF" and missing lessons become an empty list; id and title are kept as they
     * are.
     */
    fun normalized(): CourseItem = copy(
        subtitle = subtitle.orEmpty(),
        tags = tags.orEmpty(),
        priceLabel = priceLabel.orEmpty(),
        originLabel = originLabel.orEmpty(),
        learners = learners.orEmpty(),
        coverText = coverText.orEmpty(),
        coverColor = coverColor ?: "#4096FF",
        description = description.orEmpty(),
        lessons = lessons.orEmpty()
    )
}
