/*
 * Sends the hour and minute from a Material 3 time picker to onTimeChange as a zero-padded string,
 * then hides the custom picker.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class TimePickerConfirmAction(
    private val onTimeChange: (String) -> Unit,
    private val timePickerState: TimePickerState,
    private val showCustomPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val h = timePickerState.hour
        val min = timePickerState.minute
        // Both fields are padded to two digits, so hour 7 and minute 5 become "07:05".
        val newTime = "%02d:%02d".format(h, min)
        onTimeChange(newTime)
        // The picker is hidden only after the callback returns.
        showCustomPicker.value = false
    }
}
