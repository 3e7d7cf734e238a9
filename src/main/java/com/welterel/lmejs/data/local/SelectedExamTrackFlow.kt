/*
 * Exposes the selected exam track as a Flow<String> by collecting the Preferences flow through a
 * SelectedExamTrackCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 适配器类：用于将完整的偏好设置 Flow 映射为当前选择的考试方向
 */
class SelectedExamTrackFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect starts a new upstream collection, and each snapshot gives one emission,
        // with no deduplication of an unchanged track.
        upstream.collect(SelectedExamTrackCollector(collector))
    }
}
