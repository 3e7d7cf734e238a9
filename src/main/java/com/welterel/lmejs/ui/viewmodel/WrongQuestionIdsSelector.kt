/*
 * Returns the set of wrong question ids stored for a track, or an empty set when there is none.
 */
package com.welterel.lmejs.ui.viewmodel

class WrongQuestionIdsSelector : (Map<String, @JvmSuppressWildcards Set<String>>, String) -> Set<String> {
    override operator fun invoke(map: Map<String, Set<String>>, track: String): Set<String> =
        map[track] ?: emptySet()
}
