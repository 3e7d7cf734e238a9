/*
 * Turns a Preferences flow into a Boolean flow by wrapping each downstream collector in
 * ReminderEnabledCollector whenever it is collected.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReminderEnabledFlow(
    private val flow: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ReminderEnabledCollector(collector))
    }
}
