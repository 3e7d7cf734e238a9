/*
 * Shows a per-subject practice history. Each subject is paired with its answered and correct
 * counts from progressMap, which default to 0 when the subject has no entry. The rows are sorted
 * by answered count, highest first, and the stable sort keeps the incoming subject order for ties.
 * Below a top bar with a back button, the screen shows either one empty-state card or one tappable
 * card per subject. Tapping a card passes that subject's id to onContinue.
 */
package com.welterel.lmejs.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.Subject
import com.welterel.lmejs.data.model.SubjectProgress
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.components.ProgressBarLinear

/**
 * 练习记录：按科目汇总做题进度，点击科目继续练习。
 *
 * 注：进度为聚合统计（答题数/总题数）；
 * 进行中状态为 0 < 已答 < 总题数 时，"做到第 N 题"取 answeredCount（≥1）。
 */
@Composable
fun PracticeHistoryScreen(
    subjects: List<Subject>,
    progressMap: Map<String, SubjectProgress>,
    onBack: () -> Unit,
    onContinue: (String) -> Unit,
) {
    // 排序：按已答题数从多到少，有记录的优先
    val rows = subjects
        .map { s -> Triple(s, progressMap[s.id]?.answeredCount ?: 0, progressMap[s.id]?.correctCount ?: 0) }
        .sortedByDescending { it.second }

    // statusBarsPadding keeps the custom top bar below the system status bar, because this screen
    // draws its own header instead of using a scaffold.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F7FB)).statusBarsPadding()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.White)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                "练习记录",
                modifier = Modifier.weight(1f),
                color = Color(0xFF1A1D26),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // This blank slot balances the back button on the left, so the weighted title is
            // centred across the whole bar and not just the space to the right of the icon.
            Spacer(Modifier.width(48.dp))
        }
        HorizontalDivider(
            color = Color(0xFF1A1D26).copy(alpha = 0.06f)
        )

        // weight(1f) gives the list only the height left under the bar and divider, which bounds
        // the scroll area. Because padding comes after verticalScroll, the 16dp inset scrolls with
        // the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // all() is true for an empty list, so an empty subjects list also gets the empty card.
            // So does a progressMap that has no answered counts for any listed subject.
            if (rows.all { it.second == 0 }) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    FigmaIcon(R.drawable.ic_drill_stat_book, modifier = Modifier.size(40.dp))
                    Spacer(Modifier.height(12.dp))
                    Text("还没有练习记录", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    Text("去专项练习开刷第一题吧", color = Color(0xFF8A919E), fontSize = 13.sp)
                }
            } else {
                rows.forEach { (s, done, correct) ->
                    val total = s.totalQuestions.coerceAtLeast(1)
                    // Integer arithmetic truncates, so 2 correct out of 3 answered gives 200 / 3 =
                    // 66, not 67.
                    val accuracy = if (done > 0) (correct * 100 / done) else 0
                    // The ratio can exceed 1 when the answered count is larger than the total. It
                    // is clamped before it reaches the progress bar.
                    val ratio = done.toFloat() / total
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color.White)
                            .clickable { onContinue(s.id) }
                            .padding(14.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(s.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                                // Completion is tested first, so an answered count at or above the
                                // total always reads as finished. For example, 12 answered of 50
                                // gives the in-progress text with question 12.
                                val statusText = when {
                                    done >= total -> "已完成 · $done / $total"
                                    done > 0 -> "进行中 · 做到第 ${done.coerceAtLeast(1)} 题"
                                    else -> "未开始 · 0 / $total"
                                }
                                Text(statusText, color = Color(0xFF8A919E), fontSize = 12.sp)
                            }
                            // Accuracy is hidden for untouched subjects, which avoids showing a
                            // misleading 0%.
                            if (done > 0) {
                                Text(
                                    "正确率 $accuracy%",
                                    color = Color(0xFF268FF4),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                        if (done > 0) {
                            Spacer(Modifier.height(8.dp))
                            // Example: 60 answered of 50 gives a ratio of 1.2, which is drawn as a
                            // full bar at 1.0.
                            ProgressBarLinear(ratio.coerceIn(0f, 1f))
                        }
                    }
                }
            }
            // This trailing space sits inside the scroll area, so the last card does not end flush
            // at the bottom edge.
            Spacer(Modifier.height(24.dp))
        }
    }
}
