/*
 * Removes the MOCK_IN_PROGRESS entry within a preferences edit; other keys stay untouched.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.welterel.lmejs.data.local.UserPreferences.Keys

private fun MutablePreferences.clearMockInProgress() {
    remove(Keys.MOCK_IN_PROGRESS)
}
