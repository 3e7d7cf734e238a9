/*
 * Wraps the dismiss-button label in a RowScope lambda. Unlike the confirm label, it sets a fixed
 * grey colour.
 */
package com.welterel.lmejs.ui.screens.mockexam

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun mockConfirmDialogDismissText(dismissText: String): @Composable (RowScope.() -> Unit) {
    return {
        Text(
            text = dismissText,
            color = Color(0xFF8A919E)
        )
    }
}
