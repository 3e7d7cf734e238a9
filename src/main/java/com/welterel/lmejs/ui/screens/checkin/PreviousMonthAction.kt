/*
 * Moves the shared month state back one month; YearMonth rolls January back into December of the
 * previous year.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState
import java.time.YearMonth

internal class PreviousMonthAction(
    private val currentMonth: MutableState<YearMonth>,
) : () -> Unit {
    override fun invoke() {
        currentMonth.value = currentMonth.value.minusMonths(1)
    }
}
