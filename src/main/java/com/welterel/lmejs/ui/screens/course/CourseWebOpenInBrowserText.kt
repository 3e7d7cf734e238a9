/*
 * Holds a primary-coloured label for a RowScope content slot.
 */
package com.welterel.lmejs.ui.screens.course

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.welterel.lmejs.ui.theme.NcreColors

/**
 * With no fontSize argument, Text takes its size from the ambient text style.
 */
internal val CourseWebOpenInBrowserText: @Composable RowScope.() -> Unit = {
    Text("用系统浏览器打开", color = NcreColors.Primary)
}
