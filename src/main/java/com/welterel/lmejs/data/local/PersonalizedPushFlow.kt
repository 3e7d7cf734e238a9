/*
 * Exposes the personalized push switch as a Flow<Boolean> by collecting the Preferences flow
 * through a PersonalizedPushCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 适配器类：用于将完整的偏好设置 Flow 映射为个性化推送开关
 */
class PersonalizedPushFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts a new upstream collection, and each snapshot gives one emission, so
        // repeated true values still reach the collector.
        upstream.collect(PersonalizedPushCollector(collector))
    }
}
