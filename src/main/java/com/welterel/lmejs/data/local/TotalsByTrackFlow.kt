/*
 * Exposes per-track totals as a Flow. Every collect subscribes to the source again and parses each
 * snapshot through TotalsByTrackCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TotalsByTrackFlow(private val source: Flow<Preferences>, private val userPreferences: UserPreferences) : Flow<Map<String, UserPreferences.TrackTotals>> {
    override suspend fun collect(collector: FlowCollector<Map<String, UserPreferences.TrackTotals>>) { source.collect(TotalsByTrackCollector(collector, userPreferences)) }
}
