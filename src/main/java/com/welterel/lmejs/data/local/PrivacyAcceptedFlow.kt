package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether the privacy policy has been accepted. */
class PrivacyAcceptedFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
	/**
	 * Each collection wraps the preferences flow and maps every snapshot to the privacy flag.
	 */
	override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(PrivacyAcceptedCollector(collector))
}
