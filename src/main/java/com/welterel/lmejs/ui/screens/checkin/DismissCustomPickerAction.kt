/*
 * Closes the custom time picker by clearing the shared visibility state it was given.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState

internal class DismissCustomPickerAction(
    private val showCustomPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCustomPicker.value = false
    }
}
