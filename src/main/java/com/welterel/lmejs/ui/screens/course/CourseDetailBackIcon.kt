package com.welterel.lmejs.ui.screens.course

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.welterel.lmejs.R
import com.welterel.lmejs.ui.components.FigmaIcon

/** 白色返回图标。 */
internal val CourseDetailBackIcon: @Composable () -> Unit = {
    FigmaIcon(
        resId = R.drawable.ic_q_back,
        modifier = Modifier.size(22.dp),
        tint = Color.White,
    )
}
