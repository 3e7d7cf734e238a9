package com.welterel.lmejs.ui.screens.preppath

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.PrepPathArticle
import com.welterel.lmejs.ui.components.FigmaIcon
import com.welterel.lmejs.ui.components.PrimaryButton
import com.welterel.lmejs.ui.screens.material.MaterialSectionCard
import com.welterel.lmejs.ui.theme.NcreColors

/** 备考路线详情：主题色头图、要点、分节与清单，底部按钮去练习。 */
@Composable
fun PrepPathDetailScreen(pathId: String, article: PrepPathArticle, onBack: () -> Unit, onStartPractice: () -> Unit) {
    // If parseColor throws on an unparseable accent, or anything else fails, the header and
    // bullets fall back to NcreColors.Primary.
    val accent = runCatching { Color(android.graphics.Color.parseColor(article.accent)) }.getOrDefault(NcreColors.Primary)
    // Any pathId not listed here, including an empty one, gets the ic_path_zero icon.
    val icon = when (pathId) {
        "highfreq" -> R.drawable.ic_path_hot
        "special" -> R.drawable.ic_path_special
        "sprint" -> R.drawable.ic_path_sprint
        else -> R.drawable.ic_path_zero
    }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F7FB))) {
        // Padding follows background, so the accent color also fills the status-bar area behind
        // the system icons.
        Box(Modifier.fillMaxWidth().background(accent).statusBarsPadding().padding(bottom = 16.dp)) {
            IconButton(onClick = onBack) { backIcon() }
            // The top offset keeps the title row below the back button, which the Box draws over
            // the same top-left corner.
            Row(Modifier.padding(start = 16.dp, end = 16.dp, top = 52.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(article.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text(article.subtitle.orEmpty(), color = Color.White.copy(alpha = 0.92f), fontSize = 13.sp)
                    Text("约 ${article.readMinutes} 分钟读完", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                }
                FigmaIcon(icon, modifier = Modifier.size(56.dp))
            }
        }
        // weight(1f) lets the content scroll while the "去练习" button bar below stays pinned to the
        // bottom.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).padding(14.dp)) {
                Text(article.hero.orEmpty(), color = NcreColors.TextPrimary, fontSize = 14.sp, lineHeight = 22.sp)
                // Null highlights, sections or checklist lists render nothing, but their cards and
                // the checklist heading still show.
                article.highlights.orEmpty().forEach {
                    Text("• $it", color = accent, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
                }
            }
            article.sections.orEmpty().forEach { MaterialSectionCard(it) }
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).padding(14.dp)) {
                Text("学习清单", color = NcreColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                article.checklist.orEmpty().forEach {
                    Text("☐ $it", color = NcreColors.TextSecondary, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
                }
            }
            Spacer(Modifier.height(4.dp))
        }
        Box(Modifier.background(Color.White).padding(16.dp)) {
            PrimaryButton(text = "去练习", onClick = onStartPractice)
        }
    }
}
