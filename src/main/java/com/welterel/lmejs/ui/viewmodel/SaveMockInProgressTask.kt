/*
 * Saves a mock exam session as in progress by turning its source id, title and question ids into
 * JSON with the view model's Gson and storing that string in preferences.
 */
package com.welterel.lmejs.ui.viewmodel

import com.welterel.lmejs.data.model.QuestionSession

private class SaveMockInProgressTask(
    private val session: QuestionSession,
    private val viewModel: MainViewModel,
) {
    suspend fun execute() {
        val inProgress = mapOf(
            "sourceId" to session.sourceId,
            "title" to session.title,
            "question_ids" to session.questions.map { it.id },
        )
        viewModel.repository.prefs.saveMockInProgress(viewModel.gson.toJson(inProgress))
    }
}
