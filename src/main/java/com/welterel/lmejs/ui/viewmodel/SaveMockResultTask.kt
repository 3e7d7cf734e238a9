/*
 * Records a finished mock exam by building a summary map with a derived score, storing it as JSON
 * as the last mock result, and then clearing the in-progress record.
 */
package com.welterel.lmejs.ui.viewmodel

private class SaveMockResultTask(
    private val total: Int,
    private val correct: Int,
    private val wrong: Int,
    private val unanswered: Int,
    private val usedSeconds: Int,
    private val durationMinutes: Int,
    private val questionIds: List<String>,
    private val viewModel: MainViewModel,
) {
    suspend fun execute() {
        // The score is a whole percentage rounded down, so 7 correct of 9 gives 700 / 9 = 77,
        // while a total of zero or less gives 0 instead of dividing by zero.
        val score = if (total <= 0) 0 else correct * 100 / total
        val result: Map<String, Any> = mapOf(
            "correct" to correct,
            "wrong" to wrong,
            "unanswered" to unanswered,
            "total" to total,
            "used" to usedSeconds,
            "duration" to durationMinutes,
            "score" to score,
            "question_ids" to questionIds,
        )
        viewModel.repository.prefs.saveLastMockResult(viewModel.gson.toJson(result))
        // Clearing runs only after the save returns, so if saving throws, the in-progress entry is
        // kept.
        viewModel.repository.prefs.clearMockInProgress()
    }
}
