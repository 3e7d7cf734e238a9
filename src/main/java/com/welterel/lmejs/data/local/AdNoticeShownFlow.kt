/*
 * Exposes the ad-notice flag as a Flow. Each collect wraps the caller's collector in
 * AdNoticeShownCollector and collects the source preferences flow.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdNoticeShownFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect(AdNoticeShownCollector(collector)) }
}
