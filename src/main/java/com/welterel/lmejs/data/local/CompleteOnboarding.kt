/*
 * Stores the chosen exam track and exam date, then marks onboarding complete, all inside one
 * preferences edit.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.welterel.lmejs.data.local.UserPreferences.Keys

private fun MutablePreferences.completeOnboarding(trackId: String, examDateIso: String) {
    this[Keys.SELECTED_EXAM_TRACK] = trackId
    this[Keys.USER_EXAM_DATE] = examDateIso
    this[Keys.ONBOARDING_COMPLETED] = true
}
