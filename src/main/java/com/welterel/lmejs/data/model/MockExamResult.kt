/*
 * Counts from one mock exam: questions, score against pass score, and duration and used time in
 * seconds.
 */
package com.welterel.lmejs.data.model

data class MockExamResult(
    val total: Int,
    val answered: Int,
    val correct: Int,
    val wrong: Int,
    val score: Int,
    val passScore: Int,
    val durationSeconds: Int,
    val usedSeconds: Int,
)
