package com.welterel.lmejs.ui.screens.qa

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.QaCategory
import com.welterel.lmejs.data.model.QaConfig
import com.welterel.lmejs.data.model.QaItem
import com.welterel.lmejs.ui.components.FadeSlideIn
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.theme.NcreColors
import com.welterel.lmejs.ui.theme.NcreDimens

/** 问答页：分类、猜你关心与热门问答；输入即按问题与回答筛选，分类按标签筛选。 */
@Composable
fun QaScreen(
    config: QaConfig,
    onGuessCareClick: (String) -> Unit,
) {
    var query by remember { mutableStateOf("") }
    var category by remember { mutableStateOf<QaCategory?>(null) }
    // Trimmed, so a query of only spaces counts as empty and matches every item.
    val keyword = query.trim()
    // An item must pass both the category and the keyword. The category matches when item.tag
    // equals the selected title, and the keyword is a case-insensitive substring of the question
    // or the answer. A null question or answer is treated as "".
    val matches = { item: QaItem ->
        (category == null || item.tag == category?.title) &&
            (keyword.isEmpty() || item.question.orEmpty().contains(keyword, true) || item.answer.orEmpty().contains(keyword, true))
    }
    // Recomputed on every recomposition, so results follow each keystroke and category tap.
    val guessCare = config.guessCare.orEmpty().filter(matches)
    val hotQa = config.hotQa.orEmpty().filter(matches)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NcreColors.Background)
            .verticalScroll(rememberScrollState()),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(NcreColors.BannerBlue, NcreColors.Background)))
                .statusBarsPadding()
                .padding(NcreDimens.PagePadding.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(contentAlignment = Alignment.Center) {
                    FigmaIcon(R.drawable.ic_qa_bg_outline, modifier = Modifier.size(32.dp))
                    FigmaIcon(R.drawable.ic_qa_glyph, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(8.dp))
                Text("考试问答", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("搜索考试相关问题", fontSize = 14.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(NcreDimens.ButtonRadius.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = NcreColors.Card,
                        unfocusedContainerColor = NcreColors.Card,
                        unfocusedBorderColor = NcreColors.Divider,
                    ),
                )
                Spacer(Modifier.width(8.dp))
                // Filtering already follows query on every change, so this button plays no part in
                // which items appear.
                Button(onClick = QaScreenEmptyAction, content = searchLabel)
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = NcreDimens.PagePadding.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                config.categories.orEmpty().forEach { c ->
                    val selected = category?.id == c.id
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (selected) NcreColors.Primary else NcreColors.Card)
                            .clickable { category = if (selected) null else c }
                            .padding(10.dp),
                    ) {
                        Text(c.title, color = if (selected) Color.White else NcreColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Text(
                            c.subtitle,
                            color = if (selected) Color.White.copy(alpha = 0.85f) else NcreColors.TextHint,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // Shown only when both lists come out empty. QaList draws nothing for an empty list,
            // so this is the only feedback.
            if (guessCare.isEmpty() && hotQa.isEmpty()) {
                Text(
                    "没有找到相关问题",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                    color = NcreColors.TextHint,
                    fontSize = 14.sp,
                )
            }
            QaList("猜你关心", guessCare, onGuessCareClick)
            // Hot items use the same click callback as the guess-care list, passing item.id.
            QaList("热门问答", hotQa, onGuessCareClick)
            Spacer(Modifier.height(20.dp))
        }
    }
}

@Composable
private fun QaList(title: String, items: List<QaItem>, onClick: (String) -> Unit) {
    // An empty list draws no card and no title.
    if (items.isEmpty()) return
    FadeSlideIn {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(NcreDimens.CardRadius.dp))
                .background(NcreColors.Card)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(title, color = NcreColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            items.forEach { item ->
                Column(modifier = Modifier.fillMaxWidth().clickable { onClick(item.id) }.padding(vertical = 10.dp)) {
                    Text(item.question.orEmpty(), color = NcreColors.TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(4.dp))
                    Text(item.answer.orEmpty(), color = NcreColors.TextSecondary, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    Spacer(Modifier.height(4.dp))
                    // A null tag leaves the text before the first separator empty.
                    Text("${item.tag.orEmpty()} · ${item.viewCount}浏览 · ${item.usefulCount}人觉得有用", color = NcreColors.TextHint, fontSize = 11.sp)
                }
            }
        }
    }
}
