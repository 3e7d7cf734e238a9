/*
 * Returns a callback that sets the feedback-tip state to false.
 */
package com.welterel.lmejs.ui.screens.question

import androidx.compose.runtime.MutableState

internal fun hideFeedbackTipAction(
    showFeedbackTip: MutableState<Boolean>
): () -> Unit = {
    showFeedbackTip.value = false
}
