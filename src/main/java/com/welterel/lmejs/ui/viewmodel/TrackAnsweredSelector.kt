/*
 * Reads the answered count from one track's totals in a map keyed by track, and gives 0 when the
 * track is absent.
 */
package com.welterel.lmejs.ui.viewmodel

import com.welterel.lmejs.data.local.UserPreferences

class TrackAnsweredSelector : (Map<String, UserPreferences.TrackTotals>, String) -> Int {
    override operator fun invoke(map: Map<String, UserPreferences.TrackTotals>, track: String): Int =
        map[track]?.answered ?: 0
}
