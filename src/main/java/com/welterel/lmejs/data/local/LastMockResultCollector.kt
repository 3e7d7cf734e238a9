/*
 * Maps each Preferences snapshot to the stored last mock result text. It emits an empty string
 * while the key is absent.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastMockResultCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        collector.emit(prefs[UserPreferences.Keys.LAST_MOCK_RESULT] ?: "")
    }
}
