/*
 * Copies the legacy global wrong IDs, subject progress, answered IDs and answer totals into the
 * selected track's bucket within one MutablePreferences edit, then sets a flag so later calls
 * return at once. Each of the four sections parses the legacy value and the per-track JSON map,
 * fills the track only when legacy data exists and the track has none, and writes the map back.
 * Legacy keys are left in place.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.local.UserPreferences.Keys
import com.welterel.lmejs.data.local.UserPreferences.TrackTotals
import com.welterel.lmejs.data.model.SubjectProgress

/**
 * Migration: make wrong/progress/answered/totals track-scoped by the currently selected
 * exam track. Runs once. Copies the legacy global maps into the current track's bucket
 * so existing data doesn't vanish when toggling tracks for the first time.
 */
internal class MigrateTrackIsolationIfNeeded(
    private val defaultTrack: String,
    private val userPreferences: UserPreferences
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // The flag is written only at the end of this method, so this check skips all reads and
        // writes after one complete run.
        if (prefs[Keys.TRACK_MIGRATED] == true) return

        // With no stored selection, legacy data lands in defaultTrack's bucket.
        val track = prefs[Keys.SELECTED_EXAM_TRACK] ?: defaultTrack
        val g = userPreferences.gson

        // Wrong IDs
        val legacyWrong: Set<String> = g.fromJson(
            prefs[Keys.WRONG_IDS] ?: "[]", object : TypeToken<Set<String>>() {}.type
        ) ?: emptySet()
        val wrongByTrack = userPreferences.parseWrongByTrack(prefs[Keys.WRONG_BY_TRACK]).toMutableMap()
        // An existing non-empty bucket wins, so data already recorded for the track is never
        // overwritten, and an empty legacy set changes nothing.
        if (legacyWrong.isNotEmpty() && wrongByTrack[track].isNullOrEmpty()) {
            wrongByTrack[track] = legacyWrong
            prefs[Keys.WRONG_BY_TRACK] = g.toJson(wrongByTrack)
        }

        // Subject progress
        val legacyProgress: Map<String, SubjectProgress> = g.fromJson(
            prefs[Keys.SUBJECT_PROGRESS] ?: "{}", object : TypeToken<Map<String, SubjectProgress>>() {}.type
        ) ?: emptyMap()
        val progressByTrack = userPreferences.parseProgressByTrack(prefs[Keys.PROGRESS_BY_TRACK]).toMutableMap()
        if (legacyProgress.isNotEmpty() && progressByTrack[track].isNullOrEmpty()) {
            progressByTrack[track] = legacyProgress
            prefs[Keys.PROGRESS_BY_TRACK] = g.toJson(progressByTrack)
        }

        // Answered IDs
        val legacyAnswered: Set<String> = g.fromJson(
            prefs[Keys.ANSWERED_IDS] ?: "[]", object : TypeToken<Set<String>>() {}.type
        ) ?: emptySet()
        val answeredByTrack = userPreferences.parseStringSetByTrack(prefs[Keys.ANSWERED_BY_TRACK]).toMutableMap()
        if (legacyAnswered.isNotEmpty() && answeredByTrack[track].isNullOrEmpty()) {
            answeredByTrack[track] = legacyAnswered
            prefs[Keys.ANSWERED_BY_TRACK] = g.toJson(answeredByTrack)
        }

        // Totals
        val totalsByTrack = userPreferences.parseTotalsByTrack(prefs[Keys.TOTALS_BY_TRACK]).toMutableMap()
        // Totals use a null check, not an emptiness check, so any stored TrackTotals, even all
        // zeros, blocks the copy.
        if (totalsByTrack[track] == null) {
            val legacyA = prefs[Keys.TOTAL_ANSWERED] ?: 0
            val legacyC = prefs[Keys.TOTAL_CORRECT] ?: 0
            if (legacyA > 0 || legacyC > 0) {
                // Correct is clamped to answered: legacy answered 5 and correct 7 store correct 5.
                totalsByTrack[track] = TrackTotals(
                    answered = legacyA,
                    correct = legacyC.coerceAtMost(legacyA)
                )
                prefs[Keys.TOTALS_BY_TRACK] = g.toJson(totalsByTrack)
            }
        }

        // Set even when nothing was copied, so empty legacy data is not checked again.
        prefs[Keys.TRACK_MIGRATED] = true
    }
}
