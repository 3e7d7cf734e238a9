package com.welterel.lmejs.ui.screens.question

import androidx.compose.runtime.MutableState
import com.welterel.lmejs.data.model.Question

// Hides the feedback tip, then opens feedback for the given question.
internal fun navigateFeedbackAction(
    onNavigateFeedback: (String) -> Unit,
    question: Question,
    showFeedbackTip: MutableState<Boolean>
): () -> Unit = {
    showFeedbackTip.value = false
    onNavigateFeedback(question.id)
}
