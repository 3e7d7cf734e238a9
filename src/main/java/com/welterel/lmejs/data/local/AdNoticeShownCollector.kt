/*
 * Maps each Preferences snapshot to the ad-notice flag and emits it downstream. If the key has
 * never been written, it emits false.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AdNoticeShownCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        collector.emit(prefs[UserPreferences.Keys.AD_NOTICE_SHOWN] ?: false)
    }
}
