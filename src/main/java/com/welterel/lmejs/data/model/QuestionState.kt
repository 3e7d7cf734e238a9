/*
 * Three outcomes for a question: not yet answered, answered right, answered wrong.
 */
package com.welterel.lmejs.data.model

enum class QuestionState { UNANSWERED, CORRECT, WRONG }
