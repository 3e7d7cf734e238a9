package com.welterel.lmejs.ui.screens.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.CourseItem
import com.welterel.lmejs.data.model.CourseSection
import com.welterel.lmejs.data.model.PastPaper
import com.welterel.lmejs.data.model.PracticeTab
import com.welterel.lmejs.data.model.Subject
import com.welterel.lmejs.data.model.SubjectProgress
import com.welterel.lmejs.ui.components.FadeSlideIn
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.components.PrimaryButton
import com.welterel.lmejs.ui.components.ProgressBarLinear
import com.welterel.lmejs.ui.components.SoftPulse
import com.welterel.lmejs.ui.screens.home.hexColor
import com.welterel.lmejs.ui.theme.NcreColors
import com.welterel.lmejs.ui.theme.NcreDimens
import kotlinx.coroutines.delay

/**
 * 备考页：顶部学习统计；"精品课程"与"我的学习"两栏，我的学习按 PracticeTab 分专项、真题、顺序、错题。
 * highlightPastTab 时真题标签闪烁片刻后回调 onHighlightPastConsumed。
 */
@Composable
fun PracticeScreen(
    subjects: List<Subject>,
    pastPapers: List<PastPaper>,
    wrongCount: Int,
    subjectProgress: Map<String, SubjectProgress>,
    pastPaperProgress: Map<String, SubjectProgress>,
    totalAnswered: Int,
    accuracyPercent: Int,
    todayQuestions: Int,
    checkinStreak: Int,
    daysUntilExam: Long,
    resumeSubjectId: String,
    initialTab: PracticeTab,
    preferMyLearning: Boolean,
    highlightPastTab: Boolean,
    onHighlightPastConsumed: () -> Unit,
    onSubjectClick: (String) -> Unit,
    onContinueSubject: (String) -> Unit,
    onOrderPractice: () -> Unit,
    onWrongPractice: () -> Unit,
    onPastPaperClick: (String) -> Unit,
    onPracticeHistory: () -> Unit,
    onNavigateMockExam: () -> Unit,
    onCourseClick: (String) -> Unit,
    courseSections: List<CourseSection>,
) {
    // Keyed by the caller's preference: local toggles survive recomposition, but a new
    // preferMyLearning value resets the choice.
    var myLearning by remember(preferMyLearning) { mutableStateOf(preferMyLearning) }
    // Same rule as myLearning: a new initialTab from the caller replaces the tab picked on screen.
    var tab by remember(initialTab) { mutableStateOf(initialTab) }
    // Restarts whenever the flag changes. If the flag turns false, or the screen leaves
    // composition before 2.4 s pass, the coroutine is cancelled and onHighlightPastConsumed is not
    // called.
    LaunchedEffect(highlightPastTab) {
        if (highlightPastTab) {
            delay(2400)
            onHighlightPastConsumed()
        }
    }
    // The stats header scrolls with the content; nothing on this page is pinned.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NcreColors.Background)
            .verticalScroll(rememberScrollState()),
    ) {
        StatsHeader(totalAnswered, accuracyPercent, todayQuestions, checkinStreak, daysUntilExam)
        Row(modifier = Modifier.padding(horizontal = NcreDimens.PagePadding.dp, vertical = 12.dp)) {
            // Each pair maps the value given to myLearning to its label. false shows the courses
            // and true shows the learning tools.
            listOf(false to "精品课程", true to "我的学习").forEach { (value, label) ->
                Text(
                    label,
                    modifier = Modifier.clickable { myLearning = value }.padding(end = 20.dp),
                    color = if (myLearning == value) NcreColors.TextPrimary else NcreColors.TextHint,
                    fontSize = if (myLearning == value) 18.sp else 16.sp,
                    fontWeight = if (myLearning == value) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = NcreDimens.PagePadding.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (!myLearning) {
                courseSections.forEach { CourseSectionBlock(it, onCourseClick) }
            } else {
                EntryRow(onNavigateMockExam, onPracticeHistory)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per PracticeTab entry, in declaration order, each with an equal
                    // share of the row.
                    PracticeTab.entries.forEach { t ->
                        val highlighted = highlightPastTab && t == PracticeTab.PAST
                        val chip = @Composable { TabChip(t, selected = tab == t, highlighted = highlighted) { tab = t } }
                        // Both wrappers take weight(1f), so a pulsing chip keeps the same width as
                        // the others.
                        if (highlighted) SoftPulse(Modifier.weight(1f), chip) else Box(Modifier.weight(1f)) { chip() }
                    }
                }
                FadeSlideIn {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        when (tab) {
                            PracticeTab.SPECIAL -> SpecialList(subjects, subjectProgress, resumeSubjectId, onSubjectClick, onContinueSubject)
                            PracticeTab.PAST -> pastPapers.forEach { paper ->
                                val total = paper.questionIds?.size?.takeIf { it > 0 } ?: paper.questionCount
                                // A paper with no progress entry shows 0 done.
                                val done = pastPaperProgress[paper.id]?.answeredCount ?: 0
                                ProgressRow(paper.title, "${paper.year}年 · 已做 $done / $total 题", done, total, R.drawable.ic_past_bg, R.drawable.ic_past_glyph) {
                                    onPastPaperClick(paper.id)
                                }
                            }
                            PracticeTab.ORDER -> ActionCard(
                                R.drawable.ic_drill_bg, R.drawable.ic_drill_glyph, "顺序刷题",
                                "按科目顺序练习全部 ${subjects.sumOf { it.totalQuestions }} 题", "开始刷题", onOrderPractice,
                            )
                            PracticeTab.WRONG -> ActionCard(
                                R.drawable.ic_drill_bg, R.drawable.ic_drill_folder, "错题复习",
                                "共 $wrongCount 道错题", "开始复习", onWrongPractice,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Gradient header with days until the exam and four stats. Only the first two stats carry an icon.
 */
@Composable
private fun StatsHeader(totalAnswered: Int, accuracyPercent: Int, todayQuestions: Int, checkinStreak: Int, daysUntilExam: Long) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(NcreColors.BannerBlue, NcreColors.Primary)))
            .statusBarsPadding()
            .padding(NcreDimens.PagePadding.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("备考", modifier = Modifier.weight(1f), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            FigmaIcon(R.drawable.ic_prep_calendar, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text("距考试 $daysUntilExam 天", color = Color.White, fontSize = 13.sp)
        }
        Spacer(Modifier.height(14.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            listOf(
                Triple(R.drawable.ic_drill_stat_book, "$totalAnswered", "累计做题"),
                Triple(R.drawable.ic_drill_stat_rate, "$accuracyPercent%", "正确率"),
                Triple(null, "$todayQuestions", "今日做题"),
                Triple(null, "$checkinStreak", "连续打卡"),
            ).forEach { (icon, value, label) ->
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        icon?.let { FigmaIcon(it, modifier = Modifier.size(16.dp).padding(end = 2.dp)) }
                        Text(value, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    }
                    Text(label, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
private fun EntryRow(onNavigateMockExam: () -> Unit, onPracticeHistory: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        EntryCard(R.drawable.ic_mock_bg, R.drawable.ic_mock_glyph, "模拟考试", onNavigateMockExam)
        EntryCard(null, R.drawable.ic_drill_folder, "练习记录", onPracticeHistory)
    }
}

/**
 * Declared on RowScope so it can use weight(1f). The two entry cards in EntryRow split the width
 * evenly.
 */
@Composable
private fun RowScope.EntryCard(bg: Int?, glyph: Int, title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(NcreDimens.CardRadius.dp))
            .background(NcreColors.Card)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The background drawable is optional; the glyph is always drawn, centered on top of it.
        Box(modifier = Modifier.size(36.dp), contentAlignment = Alignment.Center) {
            bg?.let { FigmaIcon(it, modifier = Modifier.size(36.dp)) }
            FigmaIcon(glyph, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(10.dp))
        Text(title, color = NcreColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun TabChip(tab: PracticeTab, selected: Boolean, highlighted: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NcreDimens.SmallRadius.dp))
            .background(if (selected) NcreColors.Primary else NcreColors.Card)
            .border(if (highlighted) 2.dp else 0.dp, if (highlighted) NcreColors.OrangeCard else Color.Transparent, RoundedCornerShape(NcreDimens.SmallRadius.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This when is used as a value, so it must cover every PracticeTab entry. A new entry
        // needs an icon here.
        FigmaIcon(
            when (tab) {
                PracticeTab.SPECIAL -> R.drawable.ic_prep_special
                PracticeTab.PAST -> R.drawable.ic_prep_past
                PracticeTab.ORDER -> R.drawable.ic_prep_zero
                PracticeTab.WRONG -> R.drawable.ic_prep_sprint
            },
            modifier = Modifier.size(14.dp),
        )
        Spacer(Modifier.width(3.dp))
        Text(tab.label, color = if (selected) Color.White else NcreColors.TextSecondary, fontSize = 12.sp)
    }
}

@Composable
private fun SpecialList(
    subjects: List<Subject>,
    subjectProgress: Map<String, SubjectProgress>,
    resumeSubjectId: String,
    onSubjectClick: (String) -> Unit,
    onContinueSubject: (String) -> Unit,
) {
    // The resume card shows only when resumeSubjectId names a listed subject that has at least one
    // answered question. Otherwise the plain list follows with no card.
    subjects.find { it.id == resumeSubjectId }?.let { resume ->
        val done = subjectProgress[resume.id]?.answeredCount ?: 0
        if (done > 0) {
            ActionCard(
                R.drawable.ic_drill_bg, R.drawable.ic_drill_glyph, "上次练到：${resume.title}",
                "已做 $done / ${resume.totalQuestions} 题", "继续练习",
            ) { onContinueSubject(resume.id) }
        }
    }
    subjects.forEach { s ->
        val done = subjectProgress[s.id]?.answeredCount ?: 0
        ProgressRow(s.title, "${s.category} · 已做 $done / ${s.totalQuestions} 题", done, s.totalQuestions, null, null) {
            onSubjectClick(s.id)
        }
    }
}

/**
 * Clickable row with a title, a detail line and a progress bar. The icon box is drawn only when
 * both bg and glyph are non-null, and SpecialList passes neither.
 */
@Composable
private fun ProgressRow(title: String, detail: String, done: Int, total: Int, bg: Int?, glyph: Int?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NcreColors.Card)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (bg != null && glyph != null) {
            Box(contentAlignment = Alignment.Center) {
                FigmaIcon(bg, modifier = Modifier.size(40.dp))
                FigmaIcon(glyph, modifier = Modifier.size(24.dp))
            }
            Spacer(Modifier.width(12.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = NcreColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(detail, color = NcreColors.TextHint, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            // coerceAtLeast(1) keeps the fraction finite when total is 0, giving 0/1 = 0. For
            // example, 30 done of 120 gives 0.25.
            ProgressBarLinear(done.toFloat() / total.coerceAtLeast(1))
        }
    }
}

/**
 * Only the button fires onClick; the card body is not clickable.
 */
@Composable
private fun ActionCard(bg: Int, glyph: Int, title: String, detail: String, action: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NcreDimens.CardRadius.dp))
            .background(NcreColors.Card)
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(contentAlignment = Alignment.Center) {
                FigmaIcon(bg, modifier = Modifier.size(44.dp))
                FigmaIcon(glyph, modifier = Modifier.size(26.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text(title, color = NcreColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(detail, color = NcreColors.TextSecondary, fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(12.dp))
        PrimaryButton(text = action, onClick = onClick)
    }
}

@Composable
private fun CourseSectionBlock(section: CourseSection, onCourseClick: (String) -> Unit) {
    val context = LocalContext.current
    // The drawable is looked up by name at runtime. A result of 0 means no drawable has that name,
    // and the icon and its spacer are skipped.
    val iconId = context.resources.getIdentifier(section.icon, "drawable", context.packageName)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (iconId != 0) {
                FigmaIcon(iconId, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(6.dp))
            }
            Text(section.title, color = NcreColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        // A null course list renders as a header with no rows.
        section.courses.orEmpty().forEach { CourseRow(it, onCourseClick) }
    }
}

@Composable
private fun CourseRow(course: CourseItem, onCourseClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NcreColors.Card)
            .clickable { onCourseClick(course.id) }
            .padding(12.dp),
    ) {
        Box(
            modifier = Modifier
                .size(width = 96.dp, height = 64.dp)
                .clip(RoundedCornerShape(NcreDimens.SmallRadius.dp))
                .background(hexColor(course.coverColor)),
            contentAlignment = Alignment.Center,
        ) {
            Text(course.coverText.orEmpty(), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(course.title, color = NcreColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(course.subtitle.orEmpty(), color = NcreColors.TextSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Blank or null tags draw no chip and no spacer. isNullOrBlank also lets tags be
                // passed as a non-null String.
                if (!course.tags.isNullOrBlank()) {
                    Text(
                        course.tags,
                        modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(NcreColors.LightOrange).padding(horizontal = 4.dp),
                        color = NcreColors.OrangeCard,
                        fontSize = 10.sp,
                    )
                    Spacer(Modifier.width(6.dp))
                }
                Text(course.priceLabel.orEmpty(), color = NcreColors.PriceRed, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(4.dp))
                Text(course.originLabel.orEmpty(), color = NcreColors.TextHint, fontSize = 11.sp, textDecoration = TextDecoration.LineThrough)
                // The weighted spacer pushes the learners count to the right edge of the row.
                Spacer(Modifier.weight(1f))
                Text(course.learners.orEmpty(), color = NcreColors.TextHint, fontSize = 11.sp)
            }
        }
    }
}
