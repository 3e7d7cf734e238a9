/*
 * Holds a composable lambda that draws the ic_q_back drawable through FigmaIcon at 22 dp square
 * with a white tint, ready to pass as an icon slot.
 */
package com.welterel.lmejs.ui.screens.preppath

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welterel.lmejs.R
import com.welterel.lmejs.ui.components.FigmaIcon

internal val backIcon: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
}
