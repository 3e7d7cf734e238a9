/*
 * Advances the shared month state by one month; YearMonth rolls December over into January of the
 * next year.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState
import java.time.YearMonth

internal class NextMonthAction(
    private val currentMonth: MutableState<YearMonth>,
) : () -> Unit {
    override fun invoke() {
        currentMonth.value = currentMonth.value.plusMonths(1)
    }
}
