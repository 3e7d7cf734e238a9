/*
 * A RowScope composable slot that renders a fixed 14 sp text label, suited to a row's content,
 * such as a button's.
 */
package com.welterel.lmejs.ui.screens.qa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val searchLabel: @Composable RowScope.() -> Unit = {
    Text("搜索", fontSize = 14.sp)
}
