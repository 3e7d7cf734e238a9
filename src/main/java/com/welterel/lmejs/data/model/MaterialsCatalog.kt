/*
 * Catalog with a version defaulting to 1 and packs keyed by track string.
 */
package com.welterel.lmejs.data.model

data class MaterialsCatalog(
    val version: Int = 1,
    val tracks: Map<String, TrackMaterialPacks> = emptyMap(),
)
