/*
 * Holds a short 13sp primary-coloured label meant for a row content slot.
 */
package com.welterel.lmejs.ui.screens.course

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.ui.theme.NcreColors

/**
 * The RowScope receiver lets it fill slots typed RowScope.() -> Unit, such as Material3 button
 * content.
 */
internal val CourseWebBrowserText: @Composable RowScope.() -> Unit = {
    Text("浏览器", fontSize = 13.sp, color = NcreColors.Primary)
}
