package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState
import java.time.YearMonth

internal class NextMonthAction(
    private val currentMonthDelegate: MutableState<YearMonth>,
) : () -> Unit {
    override fun invoke() {
        // YearMonth.plusMonths rolls the year over, so December becomes January of the next year.
        currentMonthDelegate.value = currentMonthDelegate.value.plusMonths(1)
    }
}
