/*
 * Maps each preferences snapshot to the stored reminder time string, emitting "20:00" when the key
 * is unset.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReminderTimeCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) = downstream.emit(value[UserPreferences.Keys.REMINDER_TIME] ?: "20:00")
}
