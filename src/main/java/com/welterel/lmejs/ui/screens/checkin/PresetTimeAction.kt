/*
 * Handles a tapped time preset: the custom-option literal opens the picker, and any other preset
 * string goes straight to onTimeChange.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.runtime.MutableState

internal class PresetTimeAction(
    private val preset: String,
    private val onTimeChange: (String) -> Unit,
    private val showCustomPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (preset) {
            "自定义" -> showCustomPicker.value = true
            else -> onTimeChange(preset)
        }
    }
}
