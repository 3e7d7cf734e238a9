/*
 * Renders the daily progress line as a composable function object. When completed is true it shows
 * a congratulation in mint text; otherwise it shows the questions and minutes still missing in
 * orange.
 */
package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.ui.theme.NcreColors

internal class CompletionSummaryText(
    private val completed: Boolean,
    private val goalQuestions: Int,
    private val todayQuestions: Int,
    private val goalMinutes: Int,
    private val todayMinutes: Int,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Text(
            text = if (completed) "今日学习任务已完成，坚持得很棒"
                   else "今日还差 ${(goalQuestions - todayQuestions).coerceAtLeast(0)} 题 · ${(goalMinutes - todayMinutes).coerceAtLeast(0)} 分钟，加油完成吧~",
            fontSize = 13.sp,
            color = if (completed) NcreColors.MintText else NcreColors.OrangeCard,
            modifier = Modifier.padding(12.dp),
        )
    }
}
