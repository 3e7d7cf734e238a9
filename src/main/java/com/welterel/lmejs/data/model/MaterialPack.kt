/*
 * Groups titled sections under a pack title and an optional subtitle.
 */
package com.welterel.lmejs.data.model

data class MaterialPack(
    val title: String,
    val subtitle: String? = null,
    val sections: List<MaterialSection>? = null,
) {
    /**
     * Swaps nulls for empties and normalizes each section.
     */
    fun normalized(): MaterialPack = copy(
        subtitle = subtitle.orEmpty(),
        sections = sections.orEmpty().map { it.normalized() },
    )
}
