package com.welterel.lmejs.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welterel.lmejs.ui.theme.NcreColors

/** 细长进度条，progress 取 0..1。 */
@Composable
fun ProgressBarLinear(progress: Float, modifier: Modifier = Modifier, color: Color = NcreColors.Primary) {
    Box(
        modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(NcreColors.ProgressBg)
    ) {
        // Out-of-range values are clamped, e.g. 1.3 draws full and -0.2 draws empty.
        Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().background(color))
    }
}
