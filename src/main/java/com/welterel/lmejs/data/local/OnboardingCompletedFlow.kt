/*
 * Maps each Preferences snapshot from the source flow to the onboarding-completed flag, emitting
 * false while the key is unset.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class OnboardingCompletedFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // One value is emitted per snapshot, so changes to unrelated keys repeat the same flag.
        source.collect { prefs: Preferences ->
            collector.emit(prefs[UserPreferences.Keys.ONBOARDING_COMPLETED] ?: false)
        }
    }
}
