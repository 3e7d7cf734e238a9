package com.welterel.lmejs.ui.screens.course

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.ui.theme.NcreColors

/** 空状态：暂无课时链接。 */
internal val CourseDetailNoLinkText: @Composable () -> Unit = {
    Text(
        text = "暂无课时链接",
        fontSize = 13.sp,
        color = NcreColors.TextHint,
        modifier = Modifier.padding(16.dp),
    )
}
