/*
 * Turns each Preferences snapshot into the selected exam track ID for the downstream String
 * collector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 临时收集器：用于从 Preferences 中提取当前选择的考试方向
 */
class SelectedExamTrackCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to the fixed literal track ID, so the downstream collector
        // always gets a non-null value.
        downstream.emit(value[UserPreferences.Keys.SELECTED_EXAM_TRACK] ?: "ms_office")
    }
}
