/*
 * Renders a read-only detail view of one news item in Jetpack Compose. A fixed top bar with a back
 * button sits above a scrolling white card that shows the item's title, source, date, view count
 * and body text. The caller supplies the item and the back action, and the screen keeps no state
 * except its scroll position.
 */
package com.welterel.lmejs.ui.screens.news

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.data.model.NewsItem

/**
 * Every field of item is shown as given, and onBack runs only when the back button is tapped, so
 * any navigation is left to the caller.
 */
@Composable
fun NewsDetailScreen(item: NewsItem, onBack: () -> Unit) {
    // statusBarsPadding comes after background, so the backdrop color fills the area under the
    // status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB))
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.White)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, "返回")
            }
            Text(
                "资讯详情",
                modifier = Modifier.weight(1f),
                color = Color(0xFF1A1D26), fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // This 48dp spacer matches the size of the back button on the left, so the weighted
            // title is centered across the whole bar rather than only in the space to the right of
            // the button.
            Spacer(Modifier.width(48.dp))
        }
        HorizontalDivider(color = Color(0xFF1A1D26).copy(alpha = 0.06f))

        // weight(1f) gives this column the height left over after the bar and divider, which
        // bounds the scroll area. Because padding comes after verticalScroll, the 16dp inset
        // scrolls along with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(16.dp),
            ) {
                Text(
                    text = item.title,
                    color = Color(0xFF1A1D26), fontSize = 20.sp, fontWeight = FontWeight.Bold,
                    lineHeight = 30.sp,
                )
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        item.source, color = Color(0xFF268FF4), fontSize = 12.sp, fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        item.date, color = Color(0xFF8A919E), fontSize = 12.sp,
                    )
                    Spacer(Modifier.width(12.dp))
                    // viewCount is turned into text through string interpolation, so a count of
                    // 120 appears before the label as "120 阅读".
                    Text(
                        "${item.viewCount} 阅读", color = Color(0xFF8A919E), fontSize = 12.sp,
                    )
                }
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(color = Color(0xFFEEF2F8))
                Spacer(Modifier.height(16.dp))
                // ifBlank puts in a placeholder when content is empty or only whitespace, such as
                // "" or "   ", so the card never shows an empty body.
                Text(
                    text = item.content.ifBlank { "暂无正文内容，请关注官方后续更新。" },
                    color = Color(0xFF3A3F4B), fontSize = 15.sp, lineHeight = 26.sp,
                )
            }
            // Leaves a gap below the card, so it does not sit flush with the bottom edge when
            // scrolled to the end.
            Spacer(Modifier.height(24.dp))
        }
    }
}
