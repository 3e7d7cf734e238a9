/*
 * Draws a scrollable profile and settings screen from an AppConfig and a few flags, and sends
 * every tap back to the caller through lambdas. ProfileScreen lays out a header with the logo,
 * name, optional ID and app version, then an optional praise card, two service cards, a white
 * settings list and a version footer. The private ServiceCard, SettingsRow, SettingsSwitchRow and
 * SettingsDivider helpers build those pieces. None of them holds state, so the push switch only
 * moves when the caller passes the new value back in as personalizedPush.
 */
package com.welterel.lmejs.ui.screens.profile

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.R
import com.welterel.lmejs.data.model.AppConfig
import com.welterel.lmejs.ui.components.FigmaIcon

/**
 * Holds no state of its own except the remembered version string. All navigation and toggles run
 * through the callback parameters, and most of them default to no-ops.
 */
@Composable
fun ProfileScreen(
    config: AppConfig,
    personalizedPush: Boolean,
    onPersonalizedPushChange: (Boolean) -> Unit,
    onNavigateFeedback: () -> Unit,
    onNavigateCheckin: () -> Unit,
    onNavigateMedals: () -> Unit,
    onNavigateFavorites: () -> Unit = {},
    favoriteCount: Int = 0,
    showPraiseEntry: Boolean = false,
    onPraise: () -> Unit = {},
    onContactService: () -> Unit = {},
    onOpenUserAgreement: () -> Unit = {},
    onOpenPrivacy: () -> Unit = {},
    onOpenSdkList: () -> Unit = {},
    onOpenPersonalInfo: () -> Unit = {},
    trackTitle: String = "MS Office",
) {
    val ctx = LocalContext.current
    // Falls back to "1.0.0" when the version name is missing or blank
    val version = remember(ctx) {
        // getPackageInfo can throw when the package is not found. runCatching turns that into
        // null, so the fallback applies. Keying remember on ctx runs the lookup once per context
        // rather than on every recomposition.
        runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: "1.0.0"
    }

    // Background comes before statusBarsPadding so the grey fills the area behind the status bar.
    // Padding comes after verticalScroll, so the 16dp side inset is applied to the scrolled
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F7FB))
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        Spacer(Modifier.height(18.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_app_logo),
                    contentDescription = config.productName,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(6.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = config.userNickname.ifBlank { config.productName },
                    color = Color(0xFF1A1D26),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The ID line is left out entirely when userId is blank, rather than showing a
                // bare "ID" label.
                if (config.userId.isNotBlank()) {
                    Text(
                        text = "ID ${config.userId}",
                        color = Color(0xFF8A919E),
                        fontSize = 13.sp,
                    )
                }
                Text(
                    text = "版本 $version",
                    color = Color(0xFFB0B6C0),
                    fontSize = 12.sp,
                )
            }
        }

        Spacer(Modifier.height(20.dp))

        // The praise card row and its trailing 12dp spacer are composed only when showPraiseEntry
        // is true. Otherwise the service cards move up to directly follow the header.
        if (showPraiseEntry) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                ServiceCard(
                    title = "五星好评",
                    subtitle = "免除广告",
                    cardBrush = Brush.linearGradient(listOf(Color(0xFFF3F8FF), Color(0xFFE8F2FC))),
                    iconRes = R.drawable.ic_me_star,
                    subtitleColor = Color(0xFF6A90B8),
                    modifier = Modifier.weight(1f),
                    onClick = onPraise,
                )
                // This empty weighted spacer takes the second half of the row, so the single
                // praise card is exactly as wide as each card in the row below.
                Spacer(Modifier.weight(1f))
            }
            Spacer(Modifier.height(12.dp))
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ServiceCard(
                title = "意见反馈",
                subtitle = "留下您的宝贵建议",
                cardBrush = Brush.linearGradient(listOf(Color(0xFFFFF5F7), Color(0xFFFCE8ED))),
                iconRes = R.drawable.ic_me_feedback,
                subtitleColor = Color(0xFFB87A8A),
                modifier = Modifier.weight(1f),
                onClick = onNavigateFeedback,
            )
            ServiceCard(
                title = "联系客服",
                subtitle = "有问题找客服",
                cardBrush = Brush.linearGradient(listOf(Color(0xFFF2F9FF), Color(0xFFE6F1FB))),
                iconRes = R.drawable.ic_me_service,
                subtitleColor = Color(0xFF6A90B8),
                modifier = Modifier.weight(1f),
                onClick = onContactService,
            )
        }

        Spacer(Modifier.height(16.dp))

        // Clipping before the background gives the list rounded 18dp corners. The rows are
        // separated by dividers, with none after the last row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White)
                .padding(vertical = 4.dp),
        ) {
            SettingsRow(R.drawable.ic_set_privacy, "个人信息收集", onOpenPersonalInfo)
            SettingsDivider()
            SettingsRow(R.drawable.ic_set_sdk, "第三方SDK", onOpenSdkList)
            SettingsDivider()
            SettingsRow(R.drawable.ic_set_policy, "隐私政策", onOpenPrivacy)
            SettingsDivider()
            SettingsRow(R.drawable.ic_set_agreement, "用户协议", onOpenUserAgreement)
            SettingsDivider()
            // The switch reflects personalizedPush as passed in. onPersonalizedPushChange must
            // update that value upstream, or the switch snaps back on the next recomposition.
            SettingsSwitchRow(R.drawable.ic_set_push, "个性化推送", personalizedPush, onPersonalizedPushChange)
            SettingsDivider()
            SettingsRow(R.drawable.ic_home_calendar, "学习打卡", onNavigateCheckin)
            SettingsDivider()
            // The count is shown only when positive. For example, favoriteCount = 3 gives the
            // title "我的收藏（3）", while 0 or a negative count leaves the plain title.
            val favoriteSuffix = if (favoriteCount > 0) "（$favoriteCount）" else ""
            SettingsRow(R.drawable.ic_q_star, "我的收藏$favoriteSuffix", onNavigateFavorites)
            SettingsDivider()
            SettingsRow(R.drawable.ic_q_star, "我的勋章", onNavigateMedals)
        }

        Spacer(Modifier.height(16.dp))
        // Reuses the same remembered version as the header, so both places always show the same
        // string.
        Text(
            text = "计算机二级 · $trackTitle v$version",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFB0B6C0),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun ServiceCard(
    title: String,
    subtitle: String,
    cardBrush: Brush,
    iconRes: Int,
    subtitleColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded shape. clickable comes before padding, so taps on the padding also count. The 118dp
    // minimum height keeps side-by-side cards level when subtitles differ in length.
    Column(
        modifier = modifier
            .heightIn(min = 118.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(cardBrush)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The card title doubles as the icon's content description for accessibility.
            Image(
                painter = painterResource(iconRes),
                contentDescription = title,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(ServiceCardGraphicsLayer),
                contentScale = ContentScale.Fit,
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            text = title,
            color = Color(0xFF1A1D26),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
        Spacer(Modifier.height(4.dp))
        // With a 16sp line height and two lines at most, the subtitle is capped at 32sp of text
        // height, and longer text is cut off.
        Text(
            text = subtitle,
            color = subtitleColor,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            maxLines = 2,
        )
    }
}

@Composable
private fun SettingsDivider() {
    // The 48dp start inset makes the line begin after the 22dp icon that sits 16dp in, instead of
    // running under the icon column. The 0x0F alpha draws the text colour at about 6% opacity.
    HorizontalDivider(
        modifier = Modifier.padding(start = 48.dp, end = 16.dp),
        thickness = 1.dp,
        color = Color(0x0F1A1D26),
    )
}

@Composable
private fun SettingsRow(iconRes: Int, title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row, chevron included, is the tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FigmaIcon(resId = iconRes, modifier = Modifier.size(22.dp), contentScale = ContentScale.Fit)
        Spacer(Modifier.width(12.dp))
        Text(
            title,
            Modifier.weight(1f),
            color = Color(0xFF1A1D26),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        // The chevron is plain text with no handler of its own. It only signals that the
        // surrounding row navigates.
        Text("›", color = Color(0xFFC5CAD3), fontSize = 18.sp)
    }
}

@Composable
private fun SettingsSwitchRow(
    iconRes: Int,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Unlike SettingsRow, this row is not clickable, so only the Switch itself toggles. Its
    // vertical padding is 10dp rather than 15dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FigmaIcon(resId = iconRes, modifier = Modifier.size(22.dp), contentScale = ContentScale.Fit)
        Spacer(Modifier.width(12.dp))
        Text(
            title,
            Modifier.weight(1f),
            color = Color(0xFF1A1D26),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
        // The Switch is fully controlled: it draws checked as given and only reports the requested
        // change through onCheckedChange. Only the track colours are overridden, and the thumb
        // keeps the default colours.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedTrackColor = Color(0xFF268FF4),
                uncheckedTrackColor = Color(0xFFE6E9ED),
            ),
        )
    }
}
