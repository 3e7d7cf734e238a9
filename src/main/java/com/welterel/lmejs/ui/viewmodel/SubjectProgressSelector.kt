/*
 * Picks one track's per-subject progress from a map keyed by track, and returns an empty map when
 * that track has no entry.
 */
package com.welterel.lmejs.ui.viewmodel

import com.welterel.lmejs.data.model.SubjectProgress

class SubjectProgressSelector : (Map<String, @JvmSuppressWildcards Map<String, SubjectProgress>>, String) -> Map<String, SubjectProgress> {
    override operator fun invoke(map: Map<String, Map<String, SubjectProgress>>, track: String): Map<String, SubjectProgress> =
        map[track] ?: emptyMap()
}
