/*
 * Practice mode enum with exactly two values, ANSWER and STUDY.
 */
package com.welterel.lmejs.data.model

enum class PracticeMode {
    ANSWER,
    STUDY
}
