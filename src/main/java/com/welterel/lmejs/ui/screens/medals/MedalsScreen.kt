/*
 * Renders a medal progress screen from a medal list and the current streak. MedalsScreen counts a
 * medal as unlocked when the streak reaches its requireDays, then shows a top bar, a featured card
 * for the active medal with progress toward the next one, and a two-column grid of every medal.
 * The featured card and the grid cells both draw their badge through MedalBadgeImage, which
 * resolves iconType with medalDrawable and dims locked badges. The active and next medal are
 * chosen by list position, so they are the highest reached and lowest unreached medals only when
 * the list is sorted by ascending requireDays.
 */
package com.welterel.lmejs.ui.screens.medals

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.Medal
import com.welterel.lmejs.ui.theme.NcreColors

/**
 * Holds no state of its own, so all derived values are recomputed from medals and streak on each
 * recomposition; onBack is only wired to the back icon.
 */
@Composable
fun MedalsScreen(
    medals: List<Medal>,
    streak: Int,
    onBack: () -> Unit,
) {
    // Example: requireDays 1, 7 and 30 with streak 10 unlock the first two ids, so unlockedCount
    // is 2; medals that share an id collapse to one entry in the set.
    val unlockedMedalIds = medals.filter { streak >= it.requireDays }.map { it.id }.toSet()
    // With the example above this picks the 7-day medal; if the streak is below every threshold it
    // falls back to the first medal, which then shows as locked; an empty list gives null.
    val activeMedal = medals.lastOrNull { streak >= it.requireDays } ?: medals.firstOrNull()
    // With the example this is the 30-day medal; it is null once every medal is reached, which
    // selects the completion pill below.
    val nextMedal = medals.firstOrNull { streak < it.requireDays }
    val unlockedCount = unlockedMedalIds.size

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F8FB)),
    ) {
        // statusBarsPadding sits before height, so the status bar inset is added above the 48dp
        // bar instead of being taken out of it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(48.dp)
                .background(Color.White)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回",
                    tint = Color(0xFF1A1D26),
                )
            }
            Text(
                "我的勋章",
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF1A1D26),
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f),
            )
            // Takes the same space on the right as the back button does on the left, so the
            // weighted title is centred on the whole bar width.
            Spacer(modifier = Modifier.width(48.dp))
        }

        // weight(1f) gives this column the height left under the bar, so only the body scrolls
        // while the bar stays fixed.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            // The featured card is skipped only when medals is empty, because activeMedal is
            // otherwise never null.
            activeMedal?.let { medal ->
                val isUnlocked = medal.id in unlockedMedalIds

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 10.dp,
                            shape = RoundedCornerShape(18.dp),
                            ambientColor = Color(0x0F2664B4),
                            spotColor = Color(0x0F2664B4),
                        )
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    MedalBadgeImage(
                        iconType = medal.iconType,
                        unlocked = isUnlocked,
                        imageWidth = 68.dp,
                        imageHeight = 77.dp,
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        medal.title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF1A1D26),
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        medal.description,
                        fontSize = 13.sp,
                        color = Color(0xFF8A919E),
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        "当前连续打卡 $streak 天",
                        fontSize = 13.sp,
                        color = Color(0xFF8A919E),
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    if (nextMedal != null) {
                        // Because nextMedal is the first medal with requireDays above the streak,
                        // this is at least 1, e.g. 30 - 10 = 20; the clamp only keeps a negative
                        // count from being shown.
                        val daysLeft = (nextMedal.requireDays - streak).coerceAtLeast(0)
                        Surface(
                            shape = RoundedCornerShape(100.dp),
                            color = Color(0xFFEAF8F3),
                        ) {
                            Text(
                                "再打卡 $daysLeft 天 → ${nextMedal.title}",
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF20B878),
                            )
                        }
                    } else {
                        Surface(
                            shape = RoundedCornerShape(100.dp),
                            color = Color(0xFFEAF8F3),
                        ) {
                            Text(
                                "已完成全部成长体系",
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF20B878),
                            )
                        }
                    }

                    // Counts distinct unlocked ids against the full list size, e.g. "2 / 3" in the
                    // example.
                    Text(
                        "已点亮 $unlockedCount / ${medals.size}",
                        fontSize = 11.sp,
                        color = NcreColors.TextHint,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text(
                "成长体系",
                fontSize = 14.sp,
                color = Color(0xFF8A919E),
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Splits the list into rows of two, e.g. five medals give rows of 2, 2 and 1.
            medals.chunked(2).forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { medal ->
                        val isUnlocked = medal.id in unlockedMedalIds
                        // Equal weights split each row into two columns of the same width, less
                        // the 12dp gap.
                        MedalCard(
                            medal = medal,
                            unlocked = isUnlocked,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // Keeps a lone card in the last row at half width
                    if (row.size == 1) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * One grid cell; the modifier from the caller carries the row weight, and the lock state changes
 * the badge alpha, the title weight and colour, and the subtitle text.
 */
@Composable
private fun MedalCard(
    medal: Medal,
    unlocked: Boolean,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = Color(0x0A1A1D26),
                spotColor = Color(0x0A1A1D26),
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MedalBadgeImage(
            iconType = medal.iconType,
            unlocked = unlocked,
            imageWidth = 47.dp,
            imageHeight = 54.dp,
        )

        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = medal.title,
            fontSize = 14.sp,
            fontWeight = if (unlocked) FontWeight.Normal else FontWeight.SemiBold,
            color = if (unlocked) Color(0xFF1A1D26) else Color(0xFF8A919E),
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Unlocked cards mark the medal as earned with its day count, while locked cards show only
        // the streak length needed.
        Text(
            text = if (unlocked) "已获得 · 连续${medal.requireDays}天" else "连续打卡 ${medal.requireDays} 天",
            fontSize = 11.sp,
            color = Color(0xFF8A919E),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shared by the featured card and the grid cells, which pass different sizes; ContentScale.Fit
 * keeps the whole drawable inside that box, and locked badges are drawn at 45% opacity. The null
 * contentDescription leaves the image out of accessibility services.
 */
@Composable
private fun MedalBadgeImage(
    iconType: String,
    unlocked: Boolean,
    imageWidth: Dp,
    imageHeight: Dp,
) {
    Image(
        painter = painterResource(id = medalDrawable(iconType)),
        contentDescription = null,
        modifier = Modifier
            .width(imageWidth)
            .height(imageHeight)
            .alpha(if (unlocked) 1f else 0.45f),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Four known iconType values map to their own drawables; any other string falls back to the rookie
 * drawable, so painterResource always receives a valid resource id.
 */
private fun medalDrawable(iconType: String) = when (iconType) {
    "rookie" -> R.drawable.ic_medal_rookie
    "trophy" -> R.drawable.ic_medal_trophy
    "bull" -> R.drawable.ic_medal_bull
    "thumb" -> R.drawable.ic_medal_thumb
    else -> R.drawable.ic_medal_rookie
}
