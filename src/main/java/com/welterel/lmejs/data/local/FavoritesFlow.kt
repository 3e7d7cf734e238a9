/*
 * Adapts a preferences flow into a flow of favorite sets. Every collect subscribes to the source
 * again, and each snapshot is decoded through FavoritesCollector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoritesFlow(private val source: Flow<Preferences>, private val userPreferences: UserPreferences) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) { source.collect(FavoritesCollector(collector, userPreferences)) }
}
