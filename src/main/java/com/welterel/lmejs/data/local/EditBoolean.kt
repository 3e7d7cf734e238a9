/*
 * Writes a Boolean under the given key within a preferences edit, replacing any previous value.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

private fun MutablePreferences.edit(key: Preferences.Key<Boolean>, value: Boolean) {
    this[key] = value
}
