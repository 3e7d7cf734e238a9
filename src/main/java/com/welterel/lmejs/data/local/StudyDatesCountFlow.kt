/*
 * Re-emits the size of each set from the source flow, giving a count of distinct study-date
 * strings.
 */
package com.welterel.lmejs.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class StudyDatesCountFlow(private val source: Flow<Set<String>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { dates: Set<String> ->
            collector.emit(dates.size)
        }
    }
}
