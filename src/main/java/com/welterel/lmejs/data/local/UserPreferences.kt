/*
 * Persists the user's study settings and progress in one Preferences DataStore, exposing each
 * value as a Flow and changing it through suspend writers. Flags, counters and plain strings are
 * stored directly. Sets and nested maps, such as favorites, study dates and per-track wrong
 * answers, progress and totals, are stored as Gson JSON strings and reparsed on every read. Every
 * writer runs inside a DataStore edit transaction, so a read-modify-write on a JSON value commits
 * as one step. Compound updates such as answer recording and track migration are given the
 * transaction's mutable preferences together with this instance.
 */
package com.welterel.lmejs.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A top-level delegate means the whole process shares one DataStore for the "user_preferences"
 * file. DataStore does not allow two active instances on the same file, so other code must reach
 * it through this property.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

class UserPreferences(private val context: Context) {

    // Gson instances are thread-safe, so this one serves every flow and transaction here and the
    // internal helpers that receive this instance.
    internal val gson = Gson()

    // The string given to each key is the name under which the value is persisted. Renaming it
    // leaves existing data under the old name unread. Several string keys hold gson-encoded JSON
    // rather than plain text.
    internal object Keys {
        val PRIVACY_ACCEPTED = booleanPreferencesKey("privacy_accepted")
        val AD_NOTICE_SHOWN = booleanPreferencesKey("ad_notice_shown")
        val PERSONALIZED_PUSH = booleanPreferencesKey("personalized_push")
        val CHECKIN_STREAK = intPreferencesKey("checkin_streak")
        val TODAY_MINUTES = intPreferencesKey("today_minutes")
        val TODAY_QUESTIONS = intPreferencesKey("today_questions")
        val TODAY_ACTIVITY_DATE = stringPreferencesKey("today_activity_date")
        val LAST_ANSWER_AT_MS = longPreferencesKey("last_answer_at_ms")
        val TOTAL_ANSWERED = intPreferencesKey("total_answered")
        val TOTAL_CORRECT = intPreferencesKey("total_correct")
        val LAST_SUBJECT_ID = stringPreferencesKey("last_subject_id")
        val SELECTED_EXAM_TRACK = stringPreferencesKey("selected_exam_track")
        val SUBJECT_PROGRESS = stringPreferencesKey("subject_progress")
        val FAVORITES = stringPreferencesKey("favorites")
        val WRONG_IDS = stringPreferencesKey("wrong_ids")
        val REMINDER_ENABLED = booleanPreferencesKey("reminder_enabled")
        val REMINDER_TIME = stringPreferencesKey("reminder_time")
        val USER_EXAM_DATE = stringPreferencesKey("user_exam_date")
        val STUDY_DATES = stringPreferencesKey("study_dates")
        val LAST_CHECKIN_DATE = stringPreferencesKey("last_checkin_date")
        val LAST_GOAL_DATE = stringPreferencesKey("last_goal_complete_date")
        val DEMO_RESET_DONE = booleanPreferencesKey("demo_reset_done_v2")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed_v1")
        val ANSWERED_IDS = stringPreferencesKey("answered_ids")
        val PAST_ANSWERED = stringPreferencesKey("past_answered_ids")
        val PAST_PROGRESS = stringPreferencesKey("past_progress")
        /** Последний результат mock и незавершённый mock (JSON). */
        val LAST_MOCK_RESULT = stringPreferencesKey("last_mock_result")
        val MOCK_IN_PROGRESS = stringPreferencesKey("mock_in_progress")
        /** Локальный лог обратной связи. */
        val FEEDBACK_LOG = stringPreferencesKey("feedback_log")
        val TRACK_MIGRATED = booleanPreferencesKey("track_isolation_migrated_v1")
        /** exam_track_id → список wrong_id. */
        val WRONG_BY_TRACK = stringPreferencesKey("wrong_by_track")
        /** exam_track_id → (subject_id → SubjectProgress). */
        val PROGRESS_BY_TRACK = stringPreferencesKey("progress_by_track")
        /** exam_track_id → список answered-id. */
        val ANSWERED_BY_TRACK = stringPreferencesKey("answered_by_track")
        /** exam_track_id → {answered,correct}. */
        val TOTALS_BY_TRACK = stringPreferencesKey("totals_by_track")
    }

    // DataStore emits the whole Preferences snapshot whenever any key changes. Mapping to one key
    // and then applying distinctUntilChanged stops collectors from re-running when only unrelated
    // keys were written. Absent keys read as false, 0 or the empty string.
    val privacyAccepted: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.PRIVACY_ACCEPTED] ?: false }.distinctUntilChanged()
    val adNoticeShown: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.AD_NOTICE_SHOWN] ?: false }.distinctUntilChanged()
    val personalizedPush: Flow<Boolean> =
        PersonalizedPushFlow(context.dataStore.data).distinctUntilChanged()
    val checkinStreak: Flow<Int> = context.dataStore.data.map { it[Keys.CHECKIN_STREAK] ?: 0 }.distinctUntilChanged()
    val todayMinutes: Flow<Int> = context.dataStore.data.map { it[Keys.TODAY_MINUTES] ?: 0 }.distinctUntilChanged()
    val todayQuestions: Flow<Int> = context.dataStore.data.map { it[Keys.TODAY_QUESTIONS] ?: 0 }.distinctUntilChanged()
    val lastSubjectId: Flow<String> =
        context.dataStore.data.map { it[Keys.LAST_SUBJECT_ID] ?: "" }.distinctUntilChanged()
    val selectedExamTrack: Flow<String> =
        SelectedExamTrackFlow(context.dataStore.data).distinctUntilChanged()
    val reminderEnabled: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.REMINDER_ENABLED] ?: false }.distinctUntilChanged()
    val reminderTime: Flow<String> = ReminderTimeFlow(context.dataStore.data).distinctUntilChanged()
    val userExamDate: Flow<String> = context.dataStore.data.map { it[Keys.USER_EXAM_DATE] ?: "" }.distinctUntilChanged()
    val onboardingCompleted: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.ONBOARDING_COMPLETED] ?: false }.distinctUntilChanged()
    // An absent key parses the default "[]" into an empty set. A stored JSON null makes Gson
    // return null, which falls back to emptySet().
    val studyDates: Flow<Set<String>> = context.dataStore.data.map {
        gson.fromJson<Set<String>>(it[Keys.STUDY_DATES] ?: "[]", object : TypeToken<Set<String>>() {}.type)
            ?: emptySet()
    }.distinctUntilChanged()
    // Because the source is a set, a repeated date string cannot inflate the count.
    val studiedDays: Flow<Int> = studyDates.map { it.size }.distinctUntilChanged()
    // Each per-track flow reparses its whole JSON value on every emission. For wrongByTrack and
    // totalsByTrack, whose values are sets of strings and the data class TrackTotals,
    // distinctUntilChanged compares by value, so an unchanged value does not re-emit.
    val wrongByTrack: Flow<Map<String, Set<String>>> =
        context.dataStore.data.map { parseWrongByTrack(it[Keys.WRONG_BY_TRACK]) }.distinctUntilChanged()
    val progressByTrack: Flow<Map<String, Map<String, SubjectProgress>>> =
        context.dataStore.data.map { parseProgressByTrack(it[Keys.PROGRESS_BY_TRACK]) }.distinctUntilChanged()
    val totalsByTrack: Flow<Map<String, TrackTotals>> =
        context.dataStore.data.map { parseTotalsByTrack(it[Keys.TOTALS_BY_TRACK]) }.distinctUntilChanged()
    val favorites: Flow<Set<String>> = context.dataStore.data.map {
        gson.fromJson<Set<String>>(it[Keys.FAVORITES] ?: "[]", object : TypeToken<Set<String>>() {}.type)
            ?: emptySet()
    }.distinctUntilChanged()
    // A blank or missing value returns an empty map before Gson sees it.
    val pastPaperProgress: Flow<Map<String, SubjectProgress>> = context.dataStore.data.map {
        val json = it[Keys.PAST_PROGRESS]
        if (json.isNullOrBlank()) emptyMap()
        else gson.fromJson<Map<String, SubjectProgress>>(
            json, object : TypeToken<Map<String, SubjectProgress>>() {}.type
        ) ?: emptyMap()
    }
    // Raw JSON is handed to callers unparsed. The in-progress value becomes null again after
    // clearMockInProgress removes the key.
    val lastMockResultJson: Flow<String?> = context.dataStore.data.map { it[Keys.LAST_MOCK_RESULT] }
    val mockInProgressJson: Flow<String?> = context.dataStore.data.map { it[Keys.MOCK_IN_PROGRESS] }

    /** Одноразовый сброс демо-данных. */
    suspend fun clearDemoSeedIfNeeded() {
        // Runs the MutablePreferences extension of the same name inside one transaction, so all of
        // its reads and writes commit together.
        context.dataStore.edit { it.clearDemoSeedIfNeeded() }
    }

    /** Разовая миграция к раздельному по трекам хранению; флаг — [UserPreferences.Keys.TRACK_MIGRATED]. */
    suspend fun migrateTrackIsolationIfNeeded(defaultTrack: String = "ms_office") {
        // The migration runs on the transaction's preferences, so its writes commit together. If
        // it throws, DataStore discards the whole edit and the store is left unchanged.
        context.dataStore.edit {
            MigrateTrackIsolationIfNeeded(defaultTrack = defaultTrack, userPreferences = this@UserPreferences)(it)
        }
    }

    // Each setter is a separate transaction. Two calls in a row can let observers see the first
    // change alone, which is why completeOnboarding writes its three keys in one edit.
    suspend fun setPrivacyAccepted(value: Boolean) = edit(Keys.PRIVACY_ACCEPTED, value)
    suspend fun setAdNoticeShown(value: Boolean) = edit(Keys.AD_NOTICE_SHOWN, value)
    suspend fun setPersonalizedPush(value: Boolean) = edit(Keys.PERSONALIZED_PUSH, value)
    suspend fun setReminderEnabled(value: Boolean) = edit(Keys.REMINDER_ENABLED, value)
    suspend fun setReminderTime(value: String) = editString(Keys.REMINDER_TIME, value)
    suspend fun setLastSubjectId(id: String) = editString(Keys.LAST_SUBJECT_ID, id)
    suspend fun setSelectedExamTrack(id: String) = editString(Keys.SELECTED_EXAM_TRACK, id)
    suspend fun setUserExamDate(dateIso: String) = editString(Keys.USER_EXAM_DATE, dateIso)
    suspend fun setOnboardingCompleted(value: Boolean) = edit(Keys.ONBOARDING_COMPLETED, value)

    /** Атомарно: трек + дата + флаг онбординга. */
    suspend fun completeOnboarding(trackId: String, examDateIso: String) {
        // Collectors of onboardingCompleted therefore never see true while the track or exam date
        // still holds an older value.
        context.dataStore.edit {
            it[Keys.SELECTED_EXAM_TRACK] = trackId
            it[Keys.USER_EXAM_DATE] = examDateIso
            it[Keys.ONBOARDING_COMPLETED] = true
        }
    }

    /** Сбросить дневные счётчики при смене календарного дня. */
    suspend fun ensureTodayRollover() {
        // Uses the device's default time zone and ISO-8601 form, and is computed once outside the
        // transaction.
        val today = LocalDate.now().toString()
        context.dataStore.edit {
            it.ensureTodayRollover(today)
        }
    }

    /**
     * Засчитать ответ и обновить серию/check-in.
     */
    suspend fun recordAnswer(
        examTrackId: String,
        subjectId: String,
        questionId: String,
        questionIndex: Int,
        correct: Boolean,
        goalQuestions: Int = 11,
        goalMinutes: Int = 11,
        progressBucketId: String? = null
    ) {
        // Captured once before the transaction, so every value written inside it refers to the
        // same day and instant.
        val today = LocalDate.now().toString()
        val nowMs = System.currentTimeMillis()
        // A blank track id falls back to "ms_office", the same default that
        // migrateTrackIsolationIfNeeded uses, so blank ids never become a track key.
        val trackId = examTrackId.ifBlank { "ms_office" }
        context.dataStore.edit {
            // Built and applied inside the edit, so the answer's effects on every key it touches
            // commit together. Goals default to 11 questions and 11 minutes, and progressBucketId
            // defaults to null.
            RecordAnswerAction(
                userPreferences = this@UserPreferences,
                track = trackId,
                subjectId = subjectId,
                questionId = questionId,
                questionIndex = questionIndex,
                correct = correct,
                progressBucketId = progressBucketId,
                today = today,
                nowMs = nowMs,
                goalQuestions = goalQuestions,
                goalMinutes = goalMinutes,
            )(it)
        }
    }

    /** Сохранить результат mock (JSON). */
    suspend fun saveLastMockResult(json: String) = editString(Keys.LAST_MOCK_RESULT, json)
    suspend fun saveMockInProgress(json: String) = editString(Keys.MOCK_IN_PROGRESS, json)
    // Removing the key, rather than storing any string, is what makes mockInProgressJson emit
    // null.
    suspend fun clearMockInProgress() {
        context.dataStore.edit { it.remove(Keys.MOCK_IN_PROGRESS) }
    }

    /** Лог обратной связи (не более 50 записей, новые в начале). */
    suspend fun appendFeedback(entry: String) {
        context.dataStore.edit { prefs ->
            val list = gson.fromJson<MutableList<String>>(
                prefs[Keys.FEEDBACK_LOG] ?: "[]", object : TypeToken<MutableList<String>>() {}.type
            ) ?: mutableListOf()
            // Newest entries go first. With 50 entries stored, adding one gives 51, and the loop
            // then drops index 50, the oldest, leaving 50.
            list.add(0, entry)
            // A while loop rather than a single removal also trims a stored log that is already
            // over the cap.
            while (list.size > 50) list.removeAt(list.lastIndex)
            prefs[Keys.FEEDBACK_LOG] = gson.toJson(list)
        }
    }

    /** Убрать вопрос из wrong-set соответствующего трека. */
    suspend fun clearWrongQuestion(examTrackId: String, questionId: String) {
        // The parsed sets are copied into mutable ones because the parser returns read-only types.
        context.dataStore.edit { prefs ->
            val map = parseWrongByTrack(prefs[Keys.WRONG_BY_TRACK]).mapValues { it.value.toMutableSet() }.toMutableMap()
            // For an unknown track the lambda returns early and nothing is written. Removing an id
            // that is not in the set still rewrites the same JSON.
            val set = map[examTrackId] ?: return@edit
            set.remove(questionId)
            map[examTrackId] = set
            prefs[Keys.WRONG_BY_TRACK] = gson.toJson(map)
        }
    }

    suspend fun toggleFavorite(questionId: String) {
        context.dataStore.edit { prefs ->
            val set = gson.fromJson<MutableSet<String>>(
                prefs[Keys.FAVORITES] ?: "[]", object : TypeToken<MutableSet<String>>() {}.type
            ) ?: mutableSetOf()
            // add returns false when the id is already present, so the call removes it instead.
            // Starting empty, toggling "q1" gives ["q1"], and toggling it again gives [].
            if (!set.add(questionId)) set.remove(questionId)
            prefs[Keys.FAVORITES] = gson.toJson(set)
        }
    }

    // A missing or blank value, or a JSON null literal, yields an empty map. Malformed JSON is not
    // caught, so Gson's exception reaches the flow collector or aborts the surrounding edit.
    internal fun parseWrongByTrack(json: String?): Map<String, Set<String>> {
        if (json.isNullOrBlank()) return emptyMap()
        return gson.fromJson<Map<String, Set<String>>>(json, object : TypeToken<Map<String, Set<String>>>() {}.type)
            ?: emptyMap()
    }

    // Parses exactly like parseWrongByTrack: a track id mapped to a set of strings.
    internal fun parseStringSetByTrack(json: String?): Map<String, Set<String>> {
        if (json.isNullOrBlank()) return emptyMap()
        return gson.fromJson<Map<String, Set<String>>>(json, object : TypeToken<Map<String, Set<String>>>() {}.type)
            ?: emptyMap()
    }

    // Two levels: a track id, then a key inside that track, mapped to SubjectProgress.
    internal fun parseProgressByTrack(json: String?): Map<String, Map<String, SubjectProgress>> {
        if (json.isNullOrBlank()) return emptyMap()
        return gson.fromJson<Map<String, Map<String, SubjectProgress>>>(
            json, object : TypeToken<Map<String, Map<String, SubjectProgress>>>() {}.type
        ) ?: emptyMap()
    }

    // Each track maps to a TrackTotals object read from JSON fields named answered and correct.
    internal fun parseTotalsByTrack(json: String?): Map<String, TrackTotals> {
        if (json.isNullOrBlank()) return emptyMap()
        return gson.fromJson<Map<String, TrackTotals>>(json, object : TypeToken<Map<String, TrackTotals>>() {}.type)
            ?: emptyMap()
    }

    // Backs the one-line Boolean setters, and each call opens its own transaction for a single
    // key.
    private suspend fun edit(key: androidx.datastore.preferences.core.Preferences.Key<Boolean>, value: Boolean) {
        context.dataStore.edit { it[key] = value }
    }

    private suspend fun editString(key: androidx.datastore.preferences.core.Preferences.Key<String>, value: String) {
        context.dataStore.edit { it[key] = value }
    }

    // All parameters have defaults, so Kotlin generates a no-arg constructor. Gson uses that
    // constructor, so a JSON object that lacks answered or correct reads that field as 0.
    data class TrackTotals(val answered: Int = 0, val correct: Int = 0)
}
