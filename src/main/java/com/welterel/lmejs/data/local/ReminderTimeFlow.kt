/*
 * Turns a preferences flow into a flow of reminder times by wrapping each collector in
 * ReminderTimeCollector, which supplies the default.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Reminder time; defaults to "20:00". */
class ReminderTimeFlow(private val source: Flow<Preferences>) : Flow<String> {
	override suspend fun collect(collector: FlowCollector<String>) = source.collect(ReminderTimeCollector(collector))
}
