/*
 * Exposes the last subject ID as a Flow<String> by collecting the Preferences flow through a
 * LastSubjectIdCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 适配器类：用于将完整的偏好设置 Flow 映射为上次选择的科目 ID
 */
class LastSubjectIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect starts a new upstream collection, and every snapshot is forwarded as one
        // emission, with no deduplication of equal IDs.
        upstream.collect(LastSubjectIdCollector(collector))
    }
}
