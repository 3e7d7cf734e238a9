/*
 * Adapts a Boolean collector to accept Preferences snapshots, passing on only the reminder flag
 * from each one.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class ReminderEnabledCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key is sent as false.
        collector.emit(value[UserPreferences.Keys.REMINDER_ENABLED] ?: false)
    }
}
