/*
 * Applies one answer to a MutablePreferences in place, reading each Gson JSON map or set from its
 * key, changing it and writing it back. A new date first zeroes the daily counters. The answer is
 * then scored into per-track subject progress, an optional bucket's progress and per-track totals,
 * and after that the wrong set, study dates and, once both daily goals are met, the check-in
 * streak are updated. Scoring depends on flags read before the answered and wrong sets change.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.reflect.TypeToken
import com.welterel.lmejs.data.model.SubjectProgress
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** One answered question: daily counters (with streak check-in) plus per-track progress maps. */
internal class RecordAnswerAction(
	private val today: String,
	private val userPreferences: UserPreferences,
	private val track: String,
	private val questionId: String,
	private val subjectId: String,
	private val correct: Boolean,
	private val questionIndex: Int,
	private val progressBucketId: String?,
	private val nowMs: Long,
	private val goalQuestions: Int,
	private val goalMinutes: Int,
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		// A stored date that differs from today, or no stored date at all, starts a new day;
		// removing the last answer time makes the day's first new question count as one minute.
		if ((preferences[UserPreferences.Keys.TODAY_ACTIVITY_DATE] ?: "") != today) {
			preferences[UserPreferences.Keys.TODAY_QUESTIONS] = 0
			preferences[UserPreferences.Keys.TODAY_MINUTES] = 0
			preferences[UserPreferences.Keys.TODAY_ACTIVITY_DATE] = today
			preferences.remove(UserPreferences.Keys.LAST_ANSWER_AT_MS)
		}

		val wrongByTrack =
			userPreferences.parseWrongByTrack(preferences[UserPreferences.Keys.WRONG_BY_TRACK])
				.mapValues { it.value.toMutableSet() }.toMutableMap()
		val wrong = wrongByTrack.getOrPut(track) { mutableSetOf() }
		// Read before the wrong set is changed near the end, so every scoring block below sees the
		// state from before this answer.
		val wasWrongBefore = wrong.contains(questionId)

		// Record the question as answered in this track; only a first answer counts as new.
		val answeredByTrack =
			userPreferences.parseStringSetByTrack(
				preferences[UserPreferences.Keys.ANSWERED_BY_TRACK],
			).mapValues { it.value.toMutableSet() }.toMutableMap()
		val answeredSet = answeredByTrack.getOrPut(track) { mutableSetOf() }
		// add returns false for a question already in the set, so a repeat is never counted as
		// answered twice.
		val wasNewQuestion = answeredSet.add(questionId)
		answeredByTrack[track] = answeredSet
		preferences[UserPreferences.Keys.ANSWERED_BY_TRACK] =
			userPreferences.gson.toJson(answeredByTrack)
		// Answered before and not in the wrong set means the previous answer earned credit, so a
		// wrong answer now takes that credit back.
		val alreadyCounted = !wasNewQuestion && !wasWrongBefore

		val progressByTrack =
			userPreferences.parseProgressByTrack(
				preferences[UserPreferences.Keys.PROGRESS_BY_TRACK],
			).mapValues { it.value.toMutableMap() }.toMutableMap()
		val trackProgress = progressByTrack.getOrPut(track) { mutableMapOf() }
		val previousProgress = trackProgress[subjectId] ?: SubjectProgress(subjectId)
		var correctAfter = previousProgress.correctCount
		var answeredAfter = previousProgress.answeredCount
		// Example: a new question answered wrong gives answered +1 and correct +0; answering it
		// right later adds 1 correct; answering it wrong again removes that 1, never going below
		// 0; a further wrong answer while it is still in the wrong set changes nothing.
		if (wasNewQuestion) {
			answeredAfter += 1
			if (correct) correctAfter += 1
		} else {
			if (correct && wasWrongBefore) {
				correctAfter += 1
			} else if (!correct && alreadyCounted) {
				correctAfter = (correctAfter - 1).coerceAtLeast(0)
			}
		}
		trackProgress[subjectId] =
			previousProgress.copy(
				answeredCount = answeredAfter,
				correctCount = correctAfter,
				lastQuestionIndex = questionIndex,
			)
		progressByTrack[track] = trackProgress
		preferences[UserPreferences.Keys.PROGRESS_BY_TRACK] =
			userPreferences.gson.toJson(progressByTrack)

		// Quizzes with a progress bucket also keep their own answered set and progress.
		progressBucketId?.let { bucketId ->
			val bucketAnswered =
				userPreferences.gson.fromJson<Map<String, Set<String>>?>(
					preferences[UserPreferences.Keys.PAST_ANSWERED] ?: "{}",
					object : TypeToken<Map<String, Set<String>>>() {}.type,
				)?.mapValues { it.value.toMutableSet() }?.toMutableMap() ?: mutableMapOf()
			// The bucket has its own answered set, so a question can be new to the bucket while
			// already answered in the track.
			val answered = bucketAnswered.getOrPut(bucketId) { mutableSetOf() }
			val bucketWasNew = answered.add(questionId)
			bucketAnswered[bucketId] = answered
			preferences[UserPreferences.Keys.PAST_ANSWERED] =
				userPreferences.gson.toJson(bucketAnswered)

			val bucketProgress =
				userPreferences.gson.fromJson<Map<String, SubjectProgress>?>(
					preferences[UserPreferences.Keys.PAST_PROGRESS] ?: "{}",
					object : TypeToken<Map<String, SubjectProgress>>() {}.type,
				)?.toMutableMap() ?: mutableMapOf()
			val existing = bucketProgress[bucketId] ?: SubjectProgress(bucketId)
			var bucketCorrect = existing.correctCount
			var bucketAnsweredCount = existing.answeredCount
			// Newness comes from the bucket's set, but the wrong flag comes from the track's wrong
			// set.
			val bucketAlreadyCounted = !bucketWasNew && !wasWrongBefore
			if (bucketWasNew) {
				bucketAnsweredCount += 1
				if (correct) bucketCorrect += 1
			} else if (correct && wasWrongBefore) {
				bucketCorrect += 1
			} else if (!correct && bucketAlreadyCounted) {
				bucketCorrect = (bucketCorrect - 1).coerceAtLeast(0)
			}
			bucketProgress[bucketId] =
				existing.copy(
					answeredCount = bucketAnsweredCount,
					correctCount = bucketCorrect,
					lastQuestionIndex = questionIndex,
				)
			preferences[UserPreferences.Keys.PAST_PROGRESS] = userPreferences.gson.toJson(bucketProgress)
		}

		// Per-track totals; a wrong-then-correct answer still earns credit.
		val totalsByTrack =
			userPreferences.parseTotalsByTrack(
				preferences[UserPreferences.Keys.TOTALS_BY_TRACK],
			).toMutableMap()
		val totals = totalsByTrack[track] ?: UserPreferences.TrackTotals()
		var correctTotal = totals.correct
		var answeredTotal = totals.answered
		if (wasNewQuestion) {
			answeredTotal += 1
			if (correct) correctTotal += 1
			// Only a first answer raises today's question count and minutes; repeats change only
			// correct counts.
			val todayQuestions = preferences[UserPreferences.Keys.TODAY_QUESTIONS] ?: 0
			preferences[UserPreferences.Keys.TODAY_QUESTIONS] = todayQuestions + 1
			// Gaps between answers count as minutes only up to 5; anything else counts as one minute.
			val lastAnswerAt = preferences[UserPreferences.Keys.LAST_ANSWER_AT_MS]
			val deltaMinutes =
				if (lastAnswerAt == null) {
					1
				} else {
					// Integer division truncates: a 3.5-minute gap gives 3, a gap under a minute
					// gives 0 and counts as 1, and a 12-minute or negative gap also counts as 1.
					val rawDelta = ((nowMs - lastAnswerAt) / 60_000L).toInt()
					if (rawDelta in 1..5) rawDelta else 1
				}
			val todayMinutes = preferences[UserPreferences.Keys.TODAY_MINUTES] ?: 0
			preferences[UserPreferences.Keys.TODAY_MINUTES] = todayMinutes + deltaMinutes
		} else {
			if (correct && wasWrongBefore) {
				correctTotal += 1
			} else if (!correct && alreadyCounted) {
				correctTotal = (correctTotal - 1).coerceAtLeast(0)
			}
		}
		// Correct is capped at answered, so the stored totals never show more correct than
		// answered.
		totalsByTrack[track] = UserPreferences.TrackTotals(answeredTotal, correctTotal.coerceAtMost(answeredTotal))
		preferences[UserPreferences.Keys.TOTALS_BY_TRACK] = userPreferences.gson.toJson(totalsByTrack)
		// Stored for repeat answers as well, so the next gap is measured from the latest answer of
		// any kind.
		preferences[UserPreferences.Keys.LAST_ANSWER_AT_MS] = nowMs
		preferences[UserPreferences.Keys.LAST_SUBJECT_ID] = subjectId

		// Wrong entries only leave on an explicit correct answer.
		if (correct) wrong.remove(questionId) else wrong.add(questionId)
		wrongByTrack[track] = wrong
		preferences[UserPreferences.Keys.WRONG_BY_TRACK] = userPreferences.gson.toJson(wrongByTrack)

		// Record today as a study date.
		val studyDates =
			userPreferences.gson.fromJson<MutableSet<String>?>(
				preferences[UserPreferences.Keys.STUDY_DATES] ?: "[]",
				object : TypeToken<MutableSet<String>>() {}.type,
			) ?: mutableSetOf()
		// Stored as a set, so answering several times on the same day adds the date only once.
		studyDates.add(today)
		preferences[UserPreferences.Keys.STUDY_DATES] = userPreferences.gson.toJson(studyDates)

		val todayQuestionsNow = preferences[UserPreferences.Keys.TODAY_QUESTIONS] ?: 0
		val todayMinutesNow = preferences[UserPreferences.Keys.TODAY_MINUTES] ?: 0
		// Both goals must be met, and LAST_GOAL_DATE limits the check-in to the first qualifying
		// answer of each day.
		if (todayQuestionsNow >= goalQuestions &&
			todayMinutesNow >= goalMinutes &&
			(preferences[UserPreferences.Keys.LAST_GOAL_DATE] ?: "") != today
		) {
			val lastCheckinDate = preferences[UserPreferences.Keys.LAST_CHECKIN_DATE] ?: ""
			val streak = preferences[UserPreferences.Keys.CHECKIN_STREAK] ?: 0
			// Both dates go through LocalDate.parse, so they must be ISO yyyy-MM-dd or parsing
			// throws. A check-in on the day before extends the streak by 1, a larger gap or a
			// later stored date restarts it at 1, and a check-in already dated today keeps it.
			val newStreak =
				if (lastCheckinDate.isEmpty()) {
					1
				} else {
					// Measured against today, the date the whole answer is filed under; daysBetween
					// of 1 extends the streak.
					val daysBetween = ChronoUnit.DAYS.between(LocalDate.parse(lastCheckinDate), LocalDate.parse(today))
					if (daysBetween == 1L) {
						streak + 1
					} else if (lastCheckinDate != today) {
						1
					} else {
						streak
					}
				}
			preferences[UserPreferences.Keys.CHECKIN_STREAK] = newStreak
			preferences[UserPreferences.Keys.LAST_CHECKIN_DATE] = today
			preferences[UserPreferences.Keys.LAST_GOAL_DATE] = today
		}
	}
}
