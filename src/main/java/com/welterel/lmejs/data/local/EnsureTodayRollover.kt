/*
 * Zeroes the daily question and minute counters and clears the last-answer timestamp when the
 * stored activity date differs from today.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.welterel.lmejs.data.local.UserPreferences.Keys

internal fun MutablePreferences.ensureTodayRollover(today: String) {
    val lastDate = get(Keys.TODAY_ACTIVITY_DATE).orEmpty()
    // Dates are compared as plain strings, and an unset date counts as "".
    if (lastDate != today) {
        set(Keys.TODAY_QUESTIONS, 0)
        set(Keys.TODAY_MINUTES, 0)
        set(Keys.TODAY_ACTIVITY_DATE, today)
        remove(Keys.LAST_ANSWER_AT_MS)
    }
}
