/*
 * Shows a first-run screen where the user picks an exam track from a dropdown and an expected exam
 * date, then passes the track id and a yyyy-MM-dd date string to onFinished. The chosen track id
 * and ISO date live in remembered state, and the date is rebuilt from the track's own examDate
 * whenever the track changes. While showDatePicker is true, PrettyDatePickerDialog is composed. It
 * converts between the ISO string and the UTC epoch millis the Material3 picker uses, and writes
 * the confirmed date back into examDateIso. The formatted label and the day countdown are
 * recomputed from examDateIso on every recomposition.
 */
package com.welterel.lmejs.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.ExamTrack
import com.welterel.lmejs.ui.components.PrimaryButton
import com.welterel.lmejs.ui.theme.NcreColors
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** 首次使用引导：选择考试科目 + 预计考试时间（可随时修改） */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingScreen(
    examTracks: List<ExamTrack>,
    defaultTrackId: String,
    onFinished: (String, String) -> Unit
) {
    // Starts from defaultTrackId only if a track has that id, otherwise the first track's id, and
    // "" when examTracks is empty. Because remember has no keys, later changes to defaultTrackId
    // or examTracks do not reset this choice.
    var selectedTrackId by remember { mutableStateOf(examTracks.find { it.id == defaultTrackId }?.id ?: examTracks.firstOrNull()?.id ?: "") }
    // Resolved again on each recomposition and falls back to the first track when the id matches
    // none, so it is null only for an empty examTracks list.
    val track = examTracks.find { it.id == selectedTrackId } ?: examTracks.firstOrNull()
    // Keyed on selectedTrackId, so switching tracks throws away this state and recreates it from
    // the new track's examDate, and a date picked for the old track is lost. With no track at all,
    // the date defaults to three months after today.
    var examDateIso by remember(selectedTrackId) {
        mutableStateOf(track?.examDate ?: LocalDate.now().plusMonths(3).toString())
    }
    // Both flags are plain UI toggles: one composes the date dialog below, the other opens and
    // closes the subject dropdown.
    var showDatePicker by remember { mutableStateOf(false) }
    var subjectExpanded by remember { mutableStateOf(false) }
    // Expects yyyy-MM-dd; toInt on the month and day drops leading zeros, so parts "09" and "07"
    // are shown as 9月 and 7日. Fewer than three parts shows the raw string unchanged.
    val parts = examDateIso.split("-")
    val examMonthLabel = if (parts.size >= 3) {
        "${parts[0]}年${parts[1].toInt()}月${parts[2].toInt()}日"
    } else examDateIso
    // Whole days from today to the exam date. A date 10 days ahead gives 10; a date 3 days past
    // gives -3, which is clamped to 0. A string LocalDate.parse rejects also yields 0 through
    // getOrDefault.
    val daysLeft = runCatching {
        ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(examDateIso)).coerceAtLeast(0)
    }.getOrDefault(0L)
    // Read here in composition because stringResource is composable, then used in the welcome
    // title.
    val appName = stringResource(R.string.app_name)

    // The dialog exists only while the flag is set, and its date state is created fresh each time,
    // seeded from the current examDateIso. Cancel only clears the flag; confirm also stores the
    // picked date.
    if (showDatePicker) {
        PrettyDatePickerDialog(
            initialDateIso = examDateIso,
            onDismiss = { showDatePicker = false },
            onConfirm = { iso ->
                examDateIso = iso
                showDatePicker = false
            }
        )
    }

    // Stacks a fixed header, a middle area that takes the remaining height, and a bottom bar, so
    // the start button stays in place.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部品牌区
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(Color(0xFF168EF2), Color(0xFF5BB0F8), Color(0xFFEAF6FF))
                    )
                )
                .statusBarsPadding()
                .padding(horizontal = 20.dp, vertical = 28.dp)
        ) {
            // The welcome title embeds the app name, with a hint line below noting that both
            // choices can be changed later from the home page.
            Column {
                Text(
                    text = "欢迎使用${appName}软件",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 30.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "先选好报考科目与考试时间，之后可在首页随时修改。",
                    color = Color.White.copy(alpha = 0.92f),
                    fontSize = 13.sp,
                    lineHeight = 20.sp
                )
            }
        }

        // weight(1f) gives this column the height left between the header and the bottom bar.
        // verticalScroll then lets the cards scroll on short screens without pushing the button
        // off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 科目选择
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                shadowElevation = 1.dp
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("考试科目", color = Color(0xFF1A1D26), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(10.dp))
                    // onExpandedChange is fed by taps on the anchored field, so tapping the field
                    // toggles subjectExpanded.
                    ExposedDropdownMenuBox(expanded = subjectExpanded, onExpandedChange = { subjectExpanded = it }) {
                        // Read-only and with an ignored onValueChange, the field only displays the
                        // current track title, or "" when there is none. menuAnchor ties the
                        // menu's position and tap handling to this field.
                        OutlinedTextField(
                            value = track?.title ?: "",
                            onValueChange = {},
                            readOnly = true,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().menuAnchor(),
                            label = { Text("选择科目") },
                            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = subjectExpanded) },
                            shape = RoundedCornerShape(10.dp)
                        )
                        // Lists one item per track in list order. A click sets the id and the date
                        // together and closes the menu, and the id change also rebuilds the
                        // remembered date state from that track.
                        ExposedDropdownMenu(expanded = subjectExpanded, onDismissRequest = { subjectExpanded = false }) {
                            examTracks.forEach { t ->
                                DropdownMenuItem(
                                    text = { Text(t.title) },
                                    onClick = {
                                        selectedTrackId = t.id
                                        examDateIso = t.examDate
                                        subjectExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // 预计考试时间
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showDatePicker = true },
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                shadowElevation = 1.dp
            ) {
                // The surrounding Surface handles the click that opens the picker. The "选择" chip
                // at the end has no handler of its own and relies on that card-wide click.
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A decorative calendar badge; its icon has a null contentDescription, so
                    // accessibility services skip it.
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(NcreColors.LightBlue),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Rounded.CalendarMonth,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = NcreColors.Primary
                        )
                    }
                    Spacer(Modifier.width(14.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text("预计考试时间", color = Color(0xFF1A1D26), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(4.dp))
                        // Shows the formatted label computed above from examDateIso.
                        Text(examMonthLabel, color = NcreColors.Primary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(2.dp))
                        // A daysLeft of 0 covers an exam today, a past date and an unparsable date
                        // alike, and all of them show the "reached or passed" message.
                        Text(
                            text = if (daysLeft > 0) "距离考试还有 $daysLeft 天" else "考试日期已到或已过，可重新选择",
                            color = NcreColors.TextHint,
                            fontSize = 12.sp
                        )
                    }
                    Text(
                        text = "选择",
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(NcreColors.LightBlue)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = NcreColors.Primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // navigationBarsPadding keeps the button above the system navigation bar, matching the
        // statusBarsPadding on the header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The button is enabled only when a track id is selected. On click, a blank id would
            // be replaced by defaultTrackId, and onFinished runs only when both the id and the
            // date string are non-blank.
            PrimaryButton(
                text = "开始备考",
                onClick = {
                    val tid = selectedTrackId.ifBlank { defaultTrackId }
                    if (tid.isNotBlank() && examDateIso.isNotBlank()) onFinished(tid, examDateIso)
                },
                enabled = selectedTrackId.isNotBlank()
            )
        }
    }
}

/** 日期选择弹窗（Material3） */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PrettyDatePickerDialog(
    initialDateIso: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Converts the ISO date to epoch millis at UTC midnight, the form the picker reads its days in.
    // An unparsable string opens the picker on the current instant instead of failing.
    val initialMillis = runCatching {
        LocalDate.parse(initialDateIso).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }.getOrElse { System.currentTimeMillis() }

    // This state lives only while the dialog is composed, so initialSelectedDateMillis is applied
    // on each opening. Year choices span the current year through three years ahead.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = initialMillis,
        // 可选年份：今年 ~ 今年+3年
        yearRange = IntRange(LocalDate.now().year, LocalDate.now().year + 3)
    )

    // Converts millis back in UTC, as used for initialMillis, so the initial date round-trips to
    // the same calendar day. The label reads "请选择日期" while nothing is selected.
    val selectedDateLabel = state.selectedDateMillis?.let { millis ->
        val d = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
        "${d.year}年${d.monthValue}月${d.dayOfMonth}日"
    } ?: "请选择日期"

    // usePlatformDefaultWidth = false lifts the platform's dialog width limit. This lets the
    // Surface fill the screen width, minus 8dp on each side, giving the calendar grid more room.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
            shadowElevation = 8.dp
        ) {
            // Lays out, top to bottom, the header row, the live selection label, the picker and
            // the action buttons.
            Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp)) {
                // 顶部信息条
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "预计考试时间",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF1C2233)
                    )
                    // The fixed 8dp gap plus the weighted spacer push the hint text to the right
                    // edge while keeping space after the title.
                    Spacer(Modifier.width(8.dp))
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "滑动上方月份可按年份跳转",
                        fontSize = 12.sp,
                        color = Color(0xFF8B91A8)
                    )
                }
                // Reads state.selectedDateMillis during composition, so the label updates as soon
                // as a different day is tapped.
                Text(
                    text = selectedDateLabel,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    fontSize = 13.sp,
                    color = NcreColors.Primary
                )
                // Sets a fixed gap between the selection label and the calendar.
                Spacer(Modifier.height(8.dp))

                // title and headline are null because the header row and the selection label above
                // replace the picker's own header. showModeToggle keeps the switch between
                // calendar and typed input.
                DatePicker(
                    state = state,
                    showModeToggle = true,
                    title = null,
                    headline = null,
                    colors = DatePickerDefaults.colors(
                        containerColor = Color.White,
                        titleContentColor = Color(0xFF1C2233),
                        headlineContentColor = Color(0xFF1C2233),
                        weekdayContentColor = Color(0xFF6B7280),
                        yearContentColor = Color(0xFF6B7280),
                        currentYearContentColor = NcreColors.Primary,
                        selectedYearContentColor = Color.White,
                        selectedYearContainerColor = NcreColors.Primary,
                        dayContentColor = Color(0xFF111827),
                        selectedDayContentColor = Color.White,
                        selectedDayContainerColor = NcreColors.Primary,
                        todayContentColor = NcreColors.Primary,
                        todayDateBorderColor = NcreColors.Primary.copy(alpha = 0.45f)
                    )
                )

                // Separates the calendar from the action row.
                Spacer(Modifier.height(12.dp))
                // Places cancel on the left and confirm on the right by putting a weighted spacer
                // between them.
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    // Calls onDismiss only, so examDateIso keeps its previous value and the
                    // picker's selection is discarded with its state.
                    TextButton(onClick = onDismiss) { Text("取消") }
                    Spacer(Modifier.weight(1f))
                    // Stays disabled until a day is selected. Once a day is chosen, onConfirm
                    // receives it as yyyy-MM-dd; in OnboardingScreen that stores the date and
                    // closes the dialog.
                    TextButton(
                        onClick = {
                            val millis = state.selectedDateMillis
                            val iso = millis?.let {
                                // Turned back into a calendar date in UTC, the picker's zone, and
                                // passed on as yyyy-MM-dd, the same format examDateIso holds and
                                // split("-") expects.
                                Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString()
                            } ?: LocalDate.now().toString()
                            onConfirm(iso)
                        },
                        enabled = state.selectedDateMillis != null
                    ) {
                        // Confirm label, shown greyed out while the button is disabled.
                        Text("确定")
                    }
                }
            }
        }
    }
}
