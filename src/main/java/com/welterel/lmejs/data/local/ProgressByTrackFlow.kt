/*
 * Turns each Preferences snapshot into a two-level map keyed by track and then by a string, ending
 * in SubjectProgress values. Parsing of the stored string is left to UserPreferences.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import com.welterel.lmejs.data.model.SubjectProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ProgressByTrackFlow(
    private val source: Flow<Preferences>,
    private val userPreferences: UserPreferences
) : Flow<Map<String, Map<String, SubjectProgress>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Map<String, SubjectProgress>>>) {
        // The raw value goes to parseProgressByTrack as is. It is null when the key is unset, and
        // that method decides how null is handled.
        source.collect { prefs: Preferences ->
            collector.emit(userPreferences.parseProgressByTrack(prefs[UserPreferences.Keys.PROGRESS_BY_TRACK]))
        }
    }
}
