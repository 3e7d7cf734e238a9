/*
 * Holds a primary-coloured retry label for a RowScope content slot.
 */
package com.welterel.lmejs.ui.screens.course

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.welterel.lmejs.ui.theme.NcreColors

/**
 * Its size comes from the ambient text style, since none is passed.
 */
internal val CourseWebRetryText: @Composable RowScope.() -> Unit = {
    Text("重试", color = NcreColors.Primary)
}
