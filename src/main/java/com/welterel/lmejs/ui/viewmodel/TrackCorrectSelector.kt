/*
 * Reads the correct count the same way, so a missing track yields 0 rather than null.
 */
package com.welterel.lmejs.ui.viewmodel

import com.welterel.lmejs.data.local.UserPreferences

class TrackCorrectSelector : (Map<String, UserPreferences.TrackTotals>, String) -> Int {
    override operator fun invoke(map: Map<String, UserPreferences.TrackTotals>, track: String): Int =
        map[track]?.correct ?: 0
}
