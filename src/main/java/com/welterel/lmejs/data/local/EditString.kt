/*
 * Writes a String under the given key within a preferences edit, replacing any previous value.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

private fun MutablePreferences.editString(key: Preferences.Key<String>, value: String) {
    this[key] = value
}
