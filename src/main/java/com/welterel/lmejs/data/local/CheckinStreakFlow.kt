/*
 * Exposes the check-in streak as a Flow<Int> by collecting the Preferences flow through a
 * CheckinStreakCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 适配器类：用于将完整的偏好设置 Flow 映射为连续打卡天数
 */
class CheckinStreakFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect starts a new upstream collection, and each upstream snapshot produces one
        // emission, even if the value is unchanged.
        upstream.collect(CheckinStreakCollector(collector))
    }
}
