/*
 * Exposes the in-progress mock text as a Flow of strings by collecting the source through
 * MockInProgressCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MockInProgressFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) { source.collect(MockInProgressCollector(collector)) }
}
