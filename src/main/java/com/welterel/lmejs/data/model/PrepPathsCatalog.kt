/*
 * Prep-paths catalog: a version (default 1) and TrackPrepPaths per track key.
 */
package com.welterel.lmejs.data.model

data class PrepPathsCatalog(
    val version: Int = 1,
    val tracks: Map<String, TrackPrepPaths> = emptyMap(),
)
