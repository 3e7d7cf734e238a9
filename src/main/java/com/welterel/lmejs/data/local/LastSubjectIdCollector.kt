/*
 * Turns each Preferences snapshot into the last subject ID string for the downstream collector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 临时收集器：用于从 Preferences 中提取上次选择的科目 ID
 */
class LastSubjectIdCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to an empty string rather than null.
        downstream.emit(value[UserPreferences.Keys.LAST_SUBJECT_ID] ?: "")
    }
}
