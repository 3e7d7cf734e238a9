/*
 * Decodes the JSON array stored under the study-dates key into a set of strings for every
 * Preferences snapshot, using the Gson instance held by UserPreferences.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class StudyDatesFlow(
    private val source: Flow<Preferences>,
    private val userPreferences: UserPreferences
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.collect { prefs: Preferences ->
            val json = prefs[UserPreferences.Keys.STUDY_DATES] ?: "[]"
            // The TypeToken keeps the Set<String> type argument, so Gson builds a set and
            // duplicate entries in the stored array collapse.
            val type = object : TypeToken<Set<String>>() {}.type
            // The fallback covers Gson returning null, as it does for empty input.
            collector.emit(userPreferences.gson.fromJson<Set<String>>(json, type) ?: emptySet())
        }
    }
}
