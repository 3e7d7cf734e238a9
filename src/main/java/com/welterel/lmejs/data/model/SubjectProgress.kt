/*
 * Per-subject answer tallies and resume position, each starting at zero.
 */
package com.welterel.lmejs.data.model

data class SubjectProgress(
    val subjectId: String,
    val answeredCount: Int = 0,
    val correctCount: Int = 0,
    val lastQuestionIndex: Int = 0
)
