/*
 * Turns each Preferences snapshot into a Set of favorite strings by decoding the JSON array text
 * stored under FAVORITES with the Gson instance from UserPreferences.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector

class FavoritesCollector<T>(private val collector: FlowCollector<Set<String>>, private val userPreferences: UserPreferences) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The unchecked cast means any value that is not a Preferences throws ClassCastException
        // here.
        val prefs = value as Preferences
        // A missing key becomes an empty JSON array, so the result is an empty set.
        val raw = prefs[UserPreferences.Keys.FAVORITES] ?: "[]"
        val set: Set<String> = userPreferences.gson.fromJson(raw, object : TypeToken<Set<String>>() {}.type) ?: emptySet()
        collector.emit(set)
    }
}
