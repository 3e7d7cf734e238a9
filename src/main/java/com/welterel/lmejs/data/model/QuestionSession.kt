package com.welterel.lmejs.data.model

/** 一次答题会话 */
data class QuestionSession(
    val source: SessionSource,
    val sourceId: String,
    val title: String,
    val questions: List<Question>,
    val examMode: Boolean = false
)
