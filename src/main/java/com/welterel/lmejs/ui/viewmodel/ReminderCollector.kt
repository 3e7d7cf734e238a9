/*
 * Collects enabled and time pairs and passes each to StudyReminder.apply together with the view
 * model's app.
 */
package com.welterel.lmejs.ui.viewmodel

import com.welterel.lmejs.util.StudyReminder
import kotlinx.coroutines.flow.FlowCollector

class ReminderCollector(private val viewModel: MainViewModel) : FlowCollector<Pair<Boolean, String>> {
    override suspend fun emit(pair: Pair<Boolean, String>) {
        val (enabled, time) = pair
        // When app is null the pair is dropped and no reminder is applied.
        viewModel.app?.let { StudyReminder.apply(it, enabled, time) }
    }
}
