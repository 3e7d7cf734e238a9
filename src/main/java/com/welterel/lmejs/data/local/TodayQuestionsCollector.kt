/*
 * Turns each Preferences snapshot into today's answered question count for the downstream Int
 * collector.
 */
package com.welterel.lmejs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 临时收集器：用于从 Preferences 中提取今日答题数
 */
class TodayQuestionsCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields 0, so the downstream collector never receives null.
        downstream.emit(value[UserPreferences.Keys.TODAY_QUESTIONS] ?: 0)
    }
}
