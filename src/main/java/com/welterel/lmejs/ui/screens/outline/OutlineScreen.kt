package com.welterel.lmejs.ui.screens.outline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.getValue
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
import com.welterel.lmejs.data.model.OutlineChapter
import com.welterel.lmejs.ui.components.ExpandSection
import com.welterel.lmejs.ui.theme.NcreColors

/** 考试大纲：按章节列出考点，点章节标题收起或展开。 */
@Composable
fun OutlineScreen(chapters: List<OutlineChapter>, onBack: () -> Unit) {
    // Full-screen outline page: a fixed top bar, then a scrolling list of chapter cards. Every
    // chapter starts expanded.
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F7FB)).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().height(48.dp).background(Color.White).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "返回") }
            Text(
                "考试大纲", modifier = Modifier.weight(1f), color = Color(0xFF1A1D26), fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
            )
            // Matches the back button's width on the left, so the weighted title is centered in
            // the whole bar and not just in the space to the right of the button.
            Spacer(Modifier.width(48.dp))
        }
        HorizontalDivider(color = Color(0xFF1A1D26).copy(alpha = 0.06f))
        // weight(1f) comes before verticalScroll so only the chapter list scrolls, filling the
        // height left under the fixed bar.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            chapters.forEach { chapter ->
                var expanded by remember(chapter.id) { mutableStateOf(true) }
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).padding(14.dp)) {
                    Text(
                        chapter.title, color = NcreColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded },
                    )
                    ExpandSection(expanded) {
                        Column {
                            chapter.points.forEach { point ->
                                Spacer(Modifier.height(10.dp))
                                Text(point.title, color = NcreColors.Primary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                                Text(point.content, color = NcreColors.TextSecondary, fontSize = 13.sp, lineHeight = 20.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
