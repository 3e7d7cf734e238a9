package com.welterel.lmejs.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.AppConfig
import com.welterel.lmejs.data.model.ExamTrack
import com.welterel.lmejs.data.model.NewsItem
import com.welterel.lmejs.data.model.Subject
import com.welterel.lmejs.data.model.SubjectProgress
import com.welterel.lmejs.ui.components.ExpandSection
import com.welterel.lmejs.ui.components.FadeSlideIn
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.components.ProgressBarLinear
import com.welterel.lmejs.ui.components.SoftPulse
import com.welterel.lmejs.ui.components.pressScale
import com.welterel.lmejs.ui.theme.NcreColors
import com.welterel.lmejs.ui.theme.NcreDimens
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** 配置里的 "#RRGGBB" 颜色；解析失败用 fallback。 */
internal fun hexColor(hex: String?, fallback: Color = NcreColors.Primary): Color =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrDefault(fallback)

/** 首页：考试科目与考期、学习统计、继续练习、快捷入口、备考路径、资料与资讯。 */
@Composable
fun HomeScreen(
    config: AppConfig,
    examTracks: List<ExamTrack>,
    selectedTrack: ExamTrack,
    examDateDisplay: String,
    daysUntilExam: Long,
    totalAnswered: Int,
    accuracyPercent: Int,
    studiedDays: Int,
    checkinStreak: Int,
    todayQuestions: Int,
    dailyGoalTotal: Int,
    lastSubject: Subject?,
    lastProgress: SubjectProgress?,
    weakSubjects: List<Pair<Subject, Int>>,
    news: List<NewsItem>,
    onSelectExamTrack: (String) -> Unit,
    onUserExamDateChange: (String) -> Unit,
    onOpenSpecialPractice: () -> Unit,
    onSubjectClick: (String) -> Unit,
    onNavigateCheckin: () -> Unit,
    onNavigateMockExam: () -> Unit,
    onOpenPastPractice: () -> Unit,
    onNavigateOutline: () -> Unit,
    onNavigateNews: (String) -> Unit,
    onNavigateMaterial: (String) -> Unit,
    onPrepPath: (String) -> Unit,
) {
    var showDatePicker by remember { mutableStateOf(false) }
    if (showDatePicker) {
        ExamDatePickerDialog(examDateDisplay, onDismiss = { showDatePicker = false }) {
            showDatePicker = false
            onUserExamDateChange(it)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NcreColors.Background)
            .verticalScroll(rememberScrollState()),
    ) {
        HomeHeader(examTracks, selectedTrack, examDateDisplay, daysUntilExam, onSelectExamTrack) { showDatePicker = true }
        Column(
            modifier = Modifier.padding(horizontal = NcreDimens.PagePadding.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            FadeSlideIn {
                StudyStatsCard(totalAnswered, accuracyPercent, studiedDays, checkinStreak, todayQuestions, dailyGoalTotal, onNavigateCheckin)
            }
            QuickActionsRow(config, onOpenSpecialPractice, onNavigateMockExam, onOpenPastPractice, onNavigateOutline)
            lastSubject?.let { subject ->
                FadeSlideIn(delayMillis = 80) { ContinueCard(subject, lastProgress, onSubjectClick) }
            }
            if (weakSubjects.isNotEmpty()) {
                HomeCard("薄弱科目") {
                    weakSubjects.forEach { (subject, percent) ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { onSubjectClick(subject.id) }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(subject.title, modifier = Modifier.weight(1f), color = NcreColors.TextPrimary, fontSize = 14.sp)
                            Text("正确率 $percent%", color = NcreColors.RedCard, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }
            ScoreDistributionCard(selectedTrack, config)
            if (config.homePrepPaths.isNotEmpty()) {
                HomeCard("备考路径") {
                    config.homePrepPaths.chunked(2).forEach { rowPaths ->
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.padding(bottom = 10.dp)) {
                            rowPaths.forEach { path ->
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(hexColor(path.bgColor, NcreColors.LightBlue))
                                        .clickable { onPrepPath(path.id) }
                                        .padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    FigmaIcon(prepPathIcon(path.id), modifier = Modifier.size(32.dp))
                                    Spacer(Modifier.width(8.dp))
                                    Column {
                                        Text(path.title, color = NcreColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                                        Text(path.subtitle, color = NcreColors.TextSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    }
                                }
                            }
                            if (rowPaths.size == 1) Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            if (config.homeMaterials.isNotEmpty()) {
                HomeCard("备考资料") {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        config.homeMaterials.forEach { item ->
                            Column(
                                modifier = Modifier.weight(1f).clickable { onNavigateMaterial(item.id) }.padding(vertical = 6.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                FigmaIcon(materialIcon(item.id), modifier = Modifier.size(40.dp), tint = hexColor(item.iconColor))
                                Spacer(Modifier.height(6.dp))
                                Text(item.title, color = NcreColors.TextPrimary, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
            if (news.isNotEmpty()) {
                HomeCard("考试资讯", icon = R.drawable.ic_news_fire) {
                    news.forEach { item ->
                        Column(modifier = Modifier.fillMaxWidth().clickable { onNavigateNews(item.id) }.padding(vertical = 8.dp)) {
                            Text(item.title, color = NcreColors.TextPrimary, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            Spacer(Modifier.height(4.dp))
                            Text("${item.date} · ${item.source} · ${item.viewCount}阅读", color = NcreColors.TextHint, fontSize = 12.sp)
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

@Composable
private fun HomeHeader(
    examTracks: List<ExamTrack>,
    selectedTrack: ExamTrack,
    examDateDisplay: String,
    daysUntilExam: Long,
    onSelectExamTrack: (String) -> Unit,
    onPickDate: () -> Unit,
) {
    var trackMenu by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(NcreColors.BannerBlue, NcreColors.Primary, NcreColors.Background)))
            .statusBarsPadding()
            .padding(NcreDimens.PagePadding.dp),
    ) {
        Box {
            Row(modifier = Modifier.clickable { trackMenu = true }, verticalAlignment = Alignment.CenterVertically) {
                Text(selectedTrack.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(4.dp))
                FigmaIcon(R.drawable.ic_home_dropdown, modifier = Modifier.size(16.dp), contentDescription = "切换科目")
            }
            DropdownMenu(expanded = trackMenu, onDismissRequest = { trackMenu = false }) {
                examTracks.forEach { track ->
                    DropdownMenuItem(
                        text = { Text(track.title, color = if (track.id == selectedTrack.id) NcreColors.Primary else NcreColors.TextPrimary) },
                        onClick = {
                            trackMenu = false
                            onSelectExamTrack(track.id)
                        },
                    )
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(NcreDimens.CardRadius.dp))
                .background(NcreColors.Card)
                .clickable(onClick = onPickDate)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FigmaIcon(R.drawable.ic_home_calendar, modifier = Modifier.size(40.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text("距离考试还有", color = NcreColors.TextSecondary, fontSize = 13.sp)
                Row(verticalAlignment = Alignment.Bottom) {
                    Text("$daysUntilExam", color = NcreColors.Primary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                    Text(" 天", color = NcreColors.TextPrimary, fontSize = 14.sp, modifier = Modifier.padding(bottom = 5.dp))
                }
                Text("考试日期 $examDateDisplay", color = NcreColors.TextHint, fontSize = 12.sp)
            }
            Text(
                "修改",
                modifier = Modifier
                    .clip(RoundedCornerShape(NcreDimens.SmallRadius.dp))
                    .background(NcreColors.LightBlue)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = NcreColors.Primary,
                fontSize = 13.sp,
            )
        }
    }
}

@Composable
private fun StudyStatsCard(
    totalAnswered: Int,
    accuracyPercent: Int,
    studiedDays: Int,
    checkinStreak: Int,
    todayQuestions: Int,
    dailyGoalTotal: Int,
    onNavigateCheckin: () -> Unit,
) {
    HomeCard(null) {
        Row(modifier = Modifier.fillMaxWidth()) {
            listOf(
                "$totalAnswered" to "累计做题",
                "$accuracyPercent%" to "正确率",
                "$studiedDays" to "学习天数",
                "$checkinStreak" to "连续打卡",
            ).forEach { (value, label) ->
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(value, color = NcreColors.TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(label, color = NcreColors.TextHint, fontSize = 12.sp)
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("今日已做 $todayQuestions / $dailyGoalTotal 题", color = NcreColors.TextSecondary, fontSize = 13.sp)
                Spacer(Modifier.height(6.dp))
                ProgressBarLinear(todayQuestions.toFloat() / dailyGoalTotal.coerceAtLeast(1), color = NcreColors.GreenCard)
            }
            Spacer(Modifier.width(12.dp))
            Text(
                "去打卡",
                modifier = Modifier
                    .clip(RoundedCornerShape(NcreDimens.ButtonRadius.dp))
                    .background(NcreColors.GreenCard)
                    .clickable(onClick = onNavigateCheckin)
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
private fun QuickActionsRow(
    config: AppConfig,
    onOpenSpecialPractice: () -> Unit,
    onNavigateMockExam: () -> Unit,
    onOpenPastPractice: () -> Unit,
    onNavigateOutline: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        config.homeQuickActions.forEach { action ->
            val (icon, onClick) = when (action.id) {
                "special" -> R.drawable.ic_home_drill_tile to onOpenSpecialPractice
                "mock" -> R.drawable.ic_home_mock_tile to onNavigateMockExam
                "past" -> R.drawable.ic_home_past_tile to onOpenPastPractice
                "outline" -> R.drawable.ic_home_qa_tile to onNavigateOutline
                else -> return@forEach
            }
            val interaction = remember { MutableInteractionSource() }
            val scale = pressScale(interaction.collectIsPressedAsState().value)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { scaleX = scale; scaleY = scale }
                    .clip(RoundedCornerShape(12.dp))
                    .background(NcreColors.Card)
                    .clickable(interaction, null, onClick = onClick)
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                FigmaIcon(icon, modifier = Modifier.size(36.dp), tint = hexColor(action.iconColor))
                Spacer(Modifier.height(6.dp))
                Text(action.title, color = NcreColors.TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Text(action.subtitle, color = NcreColors.TextHint, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
private fun ContinueCard(subject: Subject, progress: SubjectProgress?, onSubjectClick: (String) -> Unit) {
    val answered = progress?.answeredCount ?: 0
    val total = subject.totalQuestions.coerceAtLeast(1)
    HomeCard("继续练习") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(subject.title, color = NcreColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text("已做 $answered / ${subject.totalQuestions} 题", color = NcreColors.TextHint, fontSize = 12.sp)
                Spacer(Modifier.height(8.dp))
                ProgressBarLinear(answered.toFloat() / total)
            }
            Spacer(Modifier.width(12.dp))
            SoftPulse {
                Text(
                    if (answered > 0) "继续" else "开始",
                    modifier = Modifier
                        .clip(RoundedCornerShape(NcreDimens.ButtonRadius.dp))
                        .background(NcreColors.Primary)
                        .clickable { onSubjectClick(subject.id) }
                        .padding(horizontal = 18.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
private fun ScoreDistributionCard(track: ExamTrack, config: AppConfig) {
    val items = track.scoreDistribution.ifEmpty { config.examScoreDistribution }
    if (items.isEmpty()) return
    var expanded by remember { mutableStateOf(false) }
    HomeCard("题型分值") {
        Row(modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded }, verticalAlignment = Alignment.CenterVertically) {
            Text(
                "满分 ${track.totalScore} 分 · ${track.passScore} 分及格 · ${track.durationMinutes} 分钟",
                modifier = Modifier.weight(1f),
                color = NcreColors.TextSecondary,
                fontSize = 13.sp,
            )
            Text(if (expanded) "收起" else "展开", color = NcreColors.Primary, fontSize = 13.sp)
        }
        ExpandSection(expanded) {
            Column(modifier = Modifier.padding(top = 8.dp)) {
                items.forEach { item ->
                    Row(modifier = Modifier.padding(vertical = 4.dp)) {
                        Text(item.type, modifier = Modifier.width(80.dp), color = NcreColors.TextPrimary, fontSize = 13.sp)
                        Text("${item.score}分", modifier = Modifier.width(44.dp), color = NcreColors.OrangeCard, fontSize = 13.sp)
                        Text(item.description, color = NcreColors.TextHint, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

@Composable
private fun HomeCard(title: String?, icon: Int? = null, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NcreDimens.CardRadius.dp))
            .background(NcreColors.Card)
            .padding(16.dp),
    ) {
        if (title != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                icon?.let {
                    FigmaIcon(it, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                }
                Text(title, color = NcreColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(10.dp))
        }
        content()
    }
}

private fun prepPathIcon(id: String): Int = when (id) {
    "highfreq" -> R.drawable.ic_path_hot
    "special" -> R.drawable.ic_path_special
    "sprint" -> R.drawable.ic_path_sprint
    else -> R.drawable.ic_path_zero
}

private fun materialIcon(id: String): Int = when (id) {
    "secret" -> R.drawable.ic_mat_secret
    "formula" -> R.drawable.ic_mat_formula
    "shortcut" -> R.drawable.ic_mat_shortcut
    else -> R.drawable.ic_mat_common
}

/** 修改考试日期；DatePicker 以 UTC 零点计毫秒。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExamDatePickerDialog(initialIso: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    val state = rememberDatePickerState(
        initialSelectedDateMillis = runCatching {
            LocalDate.parse(initialIso).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        }.getOrNull(),
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    state.selectedDateMillis?.let {
                        onConfirm(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString())
                    }
                },
                enabled = state.selectedDateMillis != null,
            ) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    ) {
        DatePicker(state = state)
    }
}
