/*
 * Turns the preferences flow into a flow of past-paper progress maps. Each collect runs the source
 * through PastPaperProgressCollector, which decodes with the Gson instance held by
 * UserPreferences.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import com.welterel.lmejs.data.model.SubjectProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PastPaperProgressFlow(private val source: Flow<Preferences>, private val userPreferences: UserPreferences) : Flow<Map<String, SubjectProgress>> {
    override suspend fun collect(collector: FlowCollector<Map<String, SubjectProgress>>) { source.collect(PastPaperProgressCollector(collector, userPreferences)) }
}
