/*
 * Exposes the stored exam date string from each Preferences snapshot, emitting an empty string
 * when the key is unset; no parsing or validation happens here.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class UserExamDateFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { prefs: Preferences ->
            collector.emit(prefs[UserPreferences.Keys.USER_EXAM_DATE] ?: "")
        }
    }
}
