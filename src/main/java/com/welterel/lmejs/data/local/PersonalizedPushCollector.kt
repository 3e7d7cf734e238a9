/*
 * Turns each Preferences snapshot into the personalized push flag for the downstream Boolean
 * collector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 临时收集器：用于个性化推送逻辑
 */
class PersonalizedPushCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key defaults to true, so the push is treated as on until a value is stored.
        downstream.emit(value[UserPreferences.Keys.PERSONALIZED_PUSH] ?: true)
    }
}
