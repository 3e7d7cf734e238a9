/*
 * Emits a map of TrackTotals per Preferences snapshot by passing the raw TOTALS_BY_TRACK text to
 * UserPreferences.parseTotalsByTrack.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TotalsByTrackCollector<T>(private val collector: FlowCollector<Map<String, UserPreferences.TrackTotals>>, private val userPreferences: UserPreferences) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // This value stays null when the key is absent, and parseTotalsByTrack has to handle that
        // case.
        val raw = prefs[UserPreferences.Keys.TOTALS_BY_TRACK]
        val map = userPreferences.parseTotalsByTrack(raw)
        collector.emit(map)
    }
}
