/*
 * One titled section with optional text, rows, image strings and a caption read from the JSON key
 * image_caption.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class MaterialSection(
    val title: String,
    val content: String? = null,
    val items: List<MaterialRow>? = null,
    val images: List<String>? = null,
    @SerializedName("image_caption") val imageCaption: String? = null,
) {
    /**
     * Returns a copy with every null field replaced by an empty string or list, keeping the title.
     */
    fun normalized(): MaterialSection = copy(
        content = content.orEmpty(),
        items = items.orEmpty(),
        images = images.orEmpty(),
        imageCaption = imageCaption.orEmpty(),
    )
}
