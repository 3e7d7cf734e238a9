/*
 * Exposes the last mock result as a Flow of strings by collecting the source through
 * LastMockResultCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastMockResultFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) { source.collect(LastMockResultCollector(collector)) }
}
