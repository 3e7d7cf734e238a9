/*
 * Wipes the stored study stats inside a preferences edit when each stat is either unset or still
 * at its demo seed value. It then sets a flag so later edits skip the check.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.welterel.lmejs.data.local.UserPreferences.Keys

internal fun MutablePreferences.clearDemoSeedIfNeeded() {
    // The flag is set at the end of every run, so the check runs at most once.
    if (get(Keys.DEMO_RESET_DONE) == true) return
    // Stats still holding the demo seed values (or unset) are wiped once.
    val looksLikeDemoSeed = get(Keys.TOTAL_ANSWERED).let { it == null || it == 326 }
        && get(Keys.TOTAL_CORRECT).let { it == null || it == 254 }
        && get(Keys.CHECKIN_STREAK).let { it == null || it == 2 }
        && get(Keys.TODAY_QUESTIONS).let { it == null || it == 8 }
        && get(Keys.TODAY_MINUTES).let { it == null || it == 3 }
    // If any one stat differs from its seed value, all stats are kept. Otherwise the text fields
    // go back to "", "{}" or "[]".
    if (looksLikeDemoSeed) {
        set(Keys.TOTAL_ANSWERED, 0)
        set(Keys.TOTAL_CORRECT, 0)
        set(Keys.CHECKIN_STREAK, 0)
        set(Keys.TODAY_QUESTIONS, 0)
        set(Keys.TODAY_MINUTES, 0)
        set(Keys.LAST_SUBJECT_ID, "")
        set(Keys.SUBJECT_PROGRESS, "{}")
        set(Keys.STUDY_DATES, "[]")
        set(Keys.LAST_CHECKIN_DATE, "")
    }
    set(Keys.DEMO_RESET_DONE, true)
}
