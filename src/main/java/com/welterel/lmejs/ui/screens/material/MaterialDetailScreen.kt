/*
 * Renders the detail page for one material pack: a fixed gradient header above a scrolling list of
 * section cards. MaterialDetailScreen draws the header from the pack title, the given track title
 * and an optional subtitle, then hands each section to MaterialSectionCard. Each card stacks up to
 * four blocks: a title, optional text, optional images via SectionImages, and optional key/value
 * rows. The only callback is onBack, and the only remembered state is the body's scroll position.
 */
package com.welterel.lmejs.ui.screens.material

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.data.model.MaterialPack
import com.welterel.lmejs.data.model.MaterialRow
import com.welterel.lmejs.data.model.MaterialSection
import com.welterel.lmejs.ui.components.SectionImages
import com.welterel.lmejs.ui.theme.NcreColors

/**
 * 资料详情：顶栏显示资料包标题，下方逐个展示分区卡片
 */
@Composable
fun MaterialDetailScreen(
    trackTitle: String,
    pack: MaterialPack,
    onBack: () -> Unit
) {
    // The outer column fills the screen and does not scroll; the body below takes whatever height
    // the header leaves, so the header stays pinned while sections scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB))

    ) {
        // 顶栏：渐变蓝 + 返回按钮 + 标题 + 副标题
        val headerGradient = Brush.verticalGradient(
            colors = listOf(Color(0xFF168EF2), Color(0xFF5BB0F8), Color(0xFFEAF6FF))
        )
        // The background comes before statusBarsPadding, so the gradient extends under the status
        // bar while the header content starts below it; swapping the two would leave the status
        // bar area uncoloured.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(headerGradient)
                .statusBarsPadding()
                .padding(bottom = 16.dp)
        ) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "返回",
                            tint = Color.White
                        )
                    }
                    Text(
                        text = pack.title,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                    // This spacer roughly mirrors the space the back button takes on the left, so
                    // the weighted title stays centred across the whole row rather than in the
                    // space after the button.
                    Spacer(Modifier.width(48.dp))
                }
                Text(
                    text = "计算机二级 · $trackTitle",
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 12.sp
                )
                // The subtitle line appears only for a non-null, non-blank value; an empty or
                // whitespace-only subtitle shows nothing rather than an empty padded line.
                pack.subtitle?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White.copy(alpha = 0.92f),
                        fontSize = 13.sp
                    )
                }
            }
        }

        // weight(1f) gives the body the remaining height. verticalScroll comes before padding, so
        // the padding scrolls with the cards instead of staying fixed at the edges.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            (pack.sections ?: emptyList()).forEach { section ->
                MaterialSectionCard(section)
            }
            // This spacer leaves extra room after the last card; spacedBy also puts its 10dp gap
            // before it.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws one section as a white rounded card. The title is always shown; every other block appears
 * only when its data is present, and each block is preceded by its own spacer so absent blocks
 * leave no gap.
 */
@Composable
internal fun MaterialSectionCard(section: MaterialSection) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Text(
            text = section.title,
            color = NcreColors.TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )

        // Null, empty and whitespace-only content are all skipped. The elvis fallback only
        // satisfies the nullable type.
        if (!section.content.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = section.content ?: "",
                color = NcreColors.TextSecondary,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )
        }

        // A blank caption is turned into null, so SectionImages never receives an empty caption
        // string.
        if (!section.images.isNullOrEmpty()) {
            Spacer(Modifier.height(10.dp))
            SectionImages(
                images = section.images ?: emptyList(),
                caption = section.imageCaption?.takeIf { it.isNotBlank() }
            )
        }

        // Rows are separated by dividers only between them, because the divider is skipped when
        // index is 0; for example, three rows get two dividers.
        if (!section.items.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            (section.items ?: emptyList()).forEachIndexed { index, row: MaterialRow ->
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = Color(0xFF1A1D26).copy(alpha = 0.06f)

                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // The fixed 88dp key column lines values up across all rows; longer keys wrap
                    // inside that width.
                    Text(
                        text = row.key,
                        modifier = Modifier.width(88.dp),
                        color = NcreColors.Primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.Monospace
                    )
                    // The value takes the rest of the row width. The note is drawn under the value
                    // only when it is non-blank.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = row.value,
                            color = NcreColors.TextPrimary,
                            fontSize = 13.sp,
                            fontFamily = FontFamily.Monospace
                        )
                        if (row.note.isNotBlank()) {
                            Text(
                                text = row.note,
                                color = NcreColors.TextHint,
                                fontSize = 11.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
