package com.welterel.lmejs.ui.screens.checkin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.components.PrimaryButton
import com.welterel.lmejs.ui.components.ProgressBarLinear
import com.welterel.lmejs.ui.theme.NcreColors
import java.time.YearMonth

/** 今日打卡：连续天数、今日进度、学习日历与每日复习提醒。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckinScreen(
    studyDates: Set<String>,
    streak: Int,
    todayQuestions: Int,
    todayMinutes: Int,
    goalQuestions: Int,
    goalMinutes: Int,
    reminderEnabled: Boolean,
    reminderTime: String,
    onReminderEnabledChange: (Boolean) -> Unit,
    onReminderTimeChange: (String) -> Unit,
    onPractice: () -> Unit,
    onBack: () -> Unit,
) {
    val currentMonth = remember { mutableStateOf(YearMonth.now()) }
    val showCustomPicker = remember { mutableStateOf(false) }
    val completed = todayQuestions >= goalQuestions && todayMinutes >= goalMinutes

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF7F8FB))) {
        Row(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().height(48.dp)
                .background(Color.White).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color(0xFF1A1D26))
            }
            Text(
                "学习打卡",
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF1A1D26),
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(48.dp))
        }

        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CheckinCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    FigmaIcon(R.drawable.ic_home_calendar, modifier = Modifier.size(22.dp))
                    Text(
                        "已连续打卡 $streak 天",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = NcreColors.TextPrimary,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text("今日做题 $todayQuestions / $goalQuestions 题", fontSize = 13.sp, color = NcreColors.TextSecondary)
                ProgressBarLinear(todayQuestions / goalQuestions.coerceAtLeast(1).toFloat(), Modifier.padding(vertical = 6.dp))
                Text("今日学习 $todayMinutes / $goalMinutes 分钟", fontSize = 13.sp, color = NcreColors.TextSecondary)
                ProgressBarLinear(
                    todayMinutes / goalMinutes.coerceAtLeast(1).toFloat(),
                    Modifier.padding(vertical = 6.dp),
                    color = NcreColors.GreenCard,
                )
                CompletionSummaryText(completed, goalQuestions, todayQuestions, goalMinutes, todayMinutes)()
                PrimaryButton(text = "去练习", onClick = onPractice)
            }

            CheckinCard { MonthCalendar(currentMonth, studyDates) }

            CheckinCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("每日复习提醒", fontSize = 15.sp, fontWeight = FontWeight.Medium, color = NcreColors.TextPrimary)
                        Text(
                            if (reminderEnabled) "每天 $reminderTime 提醒我学习" else "开启后每天定时提醒",
                            fontSize = 12.sp,
                            color = NcreColors.TextSecondary,
                        )
                    }
                    Switch(checked = reminderEnabled, onCheckedChange = onReminderEnabledChange)
                }
                if (reminderEnabled) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        listOf("07:30", "12:30", "20:00", "22:00", "自定义").forEach { t ->
                            val selected = t == reminderTime
                            Surface(
                                onClick = PresetTimeAction(t, onReminderTimeChange, showCustomPicker),
                                shape = RoundedCornerShape(100.dp),
                                color = if (selected) NcreColors.LightBlue else NcreColors.Background,
                                modifier = Modifier.weight(1f),
                            ) {
                                Text(
                                    t,
                                    fontSize = 12.sp,
                                    color = if (selected) NcreColors.Primary else NcreColors.TextSecondary,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.padding(vertical = 8.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    if (showCustomPicker.value) {
        val parts = reminderTime.split(":")
        val timePickerState = rememberTimePickerState(
            initialHour = parts.getOrNull(0)?.toIntOrNull() ?: 20,
            initialMinute = parts.getOrNull(1)?.toIntOrNull() ?: 0,
            is24Hour = true,
        )
        AlertDialog(
            onDismissRequest = DismissCustomPickerAction(showCustomPicker),
            confirmButton = {
                TextButton(onClick = TimePickerConfirmAction(onReminderTimeChange, timePickerState, showCustomPicker)) {
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(onClick = DismissCustomPickerAction(showCustomPicker)) { Text("取消") }
            },
            text = { TimePicker(state = timePickerState) },
        )
    }
}

@Composable
private fun CheckinCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(16.dp),
        content = content,
    )
}

/** 月历，周日开头；studyDates 中的日期（ISO yyyy-MM-dd）标为已打卡。 */
@Composable
private fun MonthCalendar(currentMonth: MutableState<YearMonth>, studyDates: Set<String>) {
    val month = currentMonth.value
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = PreviousMonthAction(currentMonth)) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "上个月")
        }
        Text(
            "${month.year}年${month.monthValue}月",
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = NcreColors.TextPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f),
        )
        IconButton(onClick = NextMonthAction(currentMonth)) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "下个月")
        }
    }
    Row {
        listOf("日", "一", "二", "三", "四", "五", "六").forEach {
            Text(it, fontSize = 12.sp, color = NcreColors.TextHint, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
        }
    }
    val days = List(month.atDay(1).dayOfWeek.value % 7) { null } + (1..month.lengthOfMonth())
    days.chunked(7).forEach { week ->
        Row {
            week.forEach { day ->
                Box(modifier = Modifier.weight(1f).aspectRatio(1f).padding(3.dp)) {
                    if (day != null) {
                        val studied = month.atDay(day).toString() in studyDates
                        Text(
                            "$day",
                            fontSize = 13.sp,
                            color = if (studied) Color.White else NcreColors.TextPrimary,
                            modifier = Modifier.fillMaxSize().clip(CircleShape)
                                .background(if (studied) NcreColors.GreenCard else Color.Transparent)
                                .wrapContentSize()
                                .semantics { if (studied) stateDescription = "已打卡" },
                        )
                    }
                }
            }
            repeat(7 - week.size) { Spacer(modifier = Modifier.weight(1f)) }
        }
    }
}
