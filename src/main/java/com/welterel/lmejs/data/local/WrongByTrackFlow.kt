/*
 * Maps each Preferences snapshot to a map from track key to a set of strings. The raw stored
 * value, which is null if unset, goes to UserPreferences.parseWrongByTrack.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class WrongByTrackFlow(
    private val source: Flow<Preferences>,
    private val userPreferences: UserPreferences
) : Flow<Map<String, Set<String>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Set<String>>>) {
        // Nothing filters repeats between snapshots, so any preference write re-emits the parsed
        // map.
        source.collect { prefs: Preferences ->
            collector.emit(userPreferences.parseWrongByTrack(prefs[UserPreferences.Keys.WRONG_BY_TRACK]))
        }
    }
}
