/*
 * Decodes the JSON object stored under PAST_PROGRESS into a map of SubjectProgress values keyed by
 * string, and emits one map per Preferences snapshot.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress
import kotlinx.coroutines.flow.FlowCollector

class PastPaperProgressCollector<T>(private val collector: FlowCollector<Map<String, SubjectProgress>>, private val userPreferences: UserPreferences) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // A missing key becomes an empty JSON object, so the result is an empty map.
        val raw = prefs[UserPreferences.Keys.PAST_PROGRESS] ?: "{}"
        // If Gson returns null, the collector emits an empty map instead.
        val map: Map<String, SubjectProgress> = userPreferences.gson.fromJson(raw, object : TypeToken<Map<String, SubjectProgress>>() {}.type) ?: emptyMap()
        collector.emit(map)
    }
}
