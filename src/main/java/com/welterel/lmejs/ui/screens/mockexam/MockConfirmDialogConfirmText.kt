/*
 * Wraps the confirm-button label in a RowScope lambda so it can be passed straight into a button's
 * content slot.
 */
package com.welterel.lmejs.ui.screens.mockexam

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun mockConfirmDialogConfirmText(confirmText: String): @Composable (RowScope.() -> Unit) {
    return {
        Text(text = confirmText)
    }
}
