/*
 * Maps each preferences snapshot to the privacy-accepted flag, emitting false when the key is
 * unset.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrivacyAcceptedCollector(private val downstream: FlowCollector<Boolean>) :
	FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) = downstream.emit(value[UserPreferences.Keys.PRIVACY_ACCEPTED] ?: false)
}
