package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState

internal class DismissCustomPickerAction(
    private val showCustomPickerDelegate: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only closes the picker; the current time is left unchanged.
     */
    override fun invoke() {
        showCustomPickerDelegate.value = false
    }
}
