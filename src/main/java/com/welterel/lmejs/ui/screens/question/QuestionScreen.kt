package com.welterel.lmejs.ui.screens.question

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.PracticeMode
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.data.model.QuestionState
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.theme.NcreColors

private val Ink = Color(0xFF1A1D26)
private val Grey = Color(0xFF8A919E)
private val Blue = Color(0xFF268FF4)
private val Green = Color(0xFF20B878)
private val Red = Color(0xFFFF5B57)

/**
 * 答题页：答题模式作答即判对错并显示解析，背题模式直接给出答案；
 * 加载完成后 session 为 null 或没有题目时显示空状态。
 */
@Composable
fun QuestionScreen(
    title: String,
    session: QuestionSession?,
    loading: Boolean,
    startIndex: Int,
    favorites: Set<String>,
    onBack: () -> Unit,
    onAnswer: (index: Int, correct: Boolean) -> Unit,
    onToggleFavorite: (String) -> Unit,
    onNavigateFeedback: (String) -> Unit,
) {
    val questions = session?.questions.orEmpty()
    var current by remember(session) { mutableStateOf(startIndex.coerceIn(0, (questions.size - 1).coerceAtLeast(0))) }
    var mode by remember { mutableStateOf(PracticeMode.ANSWER) }
    var showSheet by remember { mutableStateOf(false) }
    val showFeedbackTip = remember { mutableStateOf(false) }
    val states = remember(session) { mutableStateMapOf<Int, QuestionState>() }
    val chosen = remember(session) { mutableStateMapOf<Int, Int>() }
    val question = questions.getOrNull(current)

    Box(Modifier.fillMaxSize().background(Color(0xFFF5F7FB)).statusBarsPadding()) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().height(48.dp).background(Color.White).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    FigmaIcon(R.drawable.ic_q_back, Modifier.size(22.dp), contentDescription = "返回", tint = Ink)
                }
                Text(
                    session?.title ?: title, modifier = Modifier.weight(1f), color = Ink, fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 1,
                )
                if (question != null) {
                    val favorite = question.id in favorites
                    IconButton(onClick = { onToggleFavorite(question.id) }) {
                        FigmaIcon(
                            R.drawable.ic_q_star, Modifier.size(22.dp),
                            contentDescription = if (favorite) "已收藏" else "收藏",
                            tint = if (favorite) NcreColors.OrangeCard else Grey,
                        )
                    }
                    IconButton(onClick = { showFeedbackTip.value = true }) {
                        FigmaIcon(R.drawable.ic_q_flag, Modifier.size(22.dp), contentDescription = "纠错", tint = Grey)
                    }
                } else {
                    Spacer(Modifier.width(48.dp))
                }
            }
            HorizontalDivider(color = Ink.copy(alpha = 0.06f))

            if (question == null) {
                Column(
                    Modifier.fillMaxWidth().weight(1f).padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    FigmaIcon(R.drawable.ic_drill_stat_book, Modifier.size(48.dp))
                    Spacer(Modifier.height(12.dp))
                    Text(if (loading) "加载中…" else "暂无题目", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Ink)
                }
                return@Column
            }

            Row(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 8.dp)) {
                PracticeMode.entries.forEach { m ->
                    val selected = m == mode
                    Text(
                        if (m == PracticeMode.ANSWER) "答题模式" else "背题模式",
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (selected) Blue else Color(0xFFF0F3F8))
                            .clickable { mode = m }
                            .padding(horizontal = 14.dp, vertical = 5.dp),
                        color = if (selected) Color.White else Grey,
                        fontSize = 13.sp,
                    )
                }
            }

            val picked = chosen[current]
            // In study mode the answer is shown at once and nothing is recorded.
            val revealed = mode == PracticeMode.STUDY || picked != null
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        question.type, color = Blue, fontSize = 12.sp,
                        modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(NcreColors.LightBlue)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("${current + 1} / ${questions.size}", color = Grey, fontSize = 13.sp)
                }
                Spacer(Modifier.height(12.dp))
                Text(question.stem, color = Ink, fontSize = 17.sp, lineHeight = 26.sp)
                Spacer(Modifier.height(16.dp))
                question.options.forEachIndexed { i, option ->
                    val isCorrect = i == question.correctIndex
                    val mark = when {
                        revealed && isCorrect -> Green
                        revealed && i == picked -> Red
                        else -> null
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .border(1.dp, mark ?: NcreColors.Divider, RoundedCornerShape(12.dp))
                            .clickable(enabled = !revealed) {
                                chosen[current] = i
                                states[current] = if (isCorrect) QuestionState.CORRECT else QuestionState.WRONG
                                onAnswer(current, isCorrect)
                            }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier.size(28.dp).clip(CircleShape).background(mark ?: Color(0xFFF0F3F8)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("${'A' + i}", color = if (mark != null) Color.White else Grey, fontSize = 14.sp)
                        }
                        Spacer(Modifier.width(12.dp))
                        Text(option, modifier = Modifier.weight(1f), color = Ink, fontSize = 15.sp)
                        if (mark != null) {
                            FigmaIcon(
                                if (isCorrect) R.drawable.ic_q_check else R.drawable.ic_q_cross,
                                Modifier.size(20.dp), tint = mark,
                            )
                        }
                    }
                }
                if (revealed) {
                    Column(
                        Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(12.dp))
                            .background(Color.White).padding(14.dp),
                    ) {
                        val answerLetter = "${'A' + question.correctIndex}"
                        if (picked != null) {
                            val right = picked == question.correctIndex
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                FigmaIcon(if (right) R.drawable.ic_q_ok else R.drawable.ic_q_bad, Modifier.size(20.dp))
                                Spacer(Modifier.width(6.dp))
                                Text(
                                    if (right) "回答正确" else "回答错误",
                                    color = if (right) Green else Red, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                        }
                        Text("正确答案：$answerLetter", color = Ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        Spacer(Modifier.height(8.dp))
                        Text("解析", color = Blue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Text(question.analysis.ifBlank { "暂无解析" }, color = Color(0xFF3A3F4B), fontSize = 14.sp, lineHeight = 22.sp)
                    }
                }
            }

            Row(
                Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = { current-- }, enabled = current > 0) { Text("上一题") }
                Row(
                    Modifier.weight(1f).clickable { showSheet = true }.padding(8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    FigmaIcon(R.drawable.ic_q_grid, Modifier.size(20.dp), tint = Grey)
                    Spacer(Modifier.width(4.dp))
                    Text("答题卡", color = Grey, fontSize = 14.sp)
                }
                TextButton(onClick = { current++ }, enabled = current < questions.size - 1) { Text("下一题") }
            }
        }

        if (showSheet) {
            Column(Modifier.fillMaxSize().background(NcreColors.Overlay)) {
                Spacer(Modifier.fillMaxWidth().weight(1f).clickable { showSheet = false })
                Column(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)).background(Color.White).padding(16.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("答题卡", modifier = Modifier.weight(1f), color = Ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        IconButton(onClick = { showSheet = false }) {
                            FigmaIcon(R.drawable.ic_q_close, Modifier.size(20.dp), contentDescription = "关闭", tint = Grey)
                        }
                    }
                    LazyVerticalGrid(
                        columns = GridCells.FixedSize(48.dp),
                        modifier = Modifier.heightIn(max = 360.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        answerSheetItems(questions.size, states, current) {
                            current = it
                            showSheet = false
                        }
                    }
                }
            }
        }

        if (showFeedbackTip.value && question != null) {
            AlertDialog(
                onDismissRequest = hideFeedbackTipAction(showFeedbackTip),
                title = { Text("题目纠错") },
                text = { Text("发现题目或解析有误？欢迎反馈给我们。") },
                confirmButton = {
                    TextButton(onClick = navigateFeedbackAction(onNavigateFeedback, question, showFeedbackTip)) { Text("去反馈") }
                },
                dismissButton = { TextButton(onClick = hideFeedbackTipAction(showFeedbackTip)) { Text("取消") } },
            )
        }
    }
}
