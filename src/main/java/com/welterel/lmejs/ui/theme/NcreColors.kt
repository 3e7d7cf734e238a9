/*
 * Fixed palette for the Compose UI, kept as properties of one object so all screens share the same
 * values. NcreTheme maps primary, background, card, divider and text primary into the Material
 * color scheme; the rest are accessed directly as NcreColors members.
 */
package com.welterel.lmejs.ui.theme

import androidx.compose.ui.graphics.Color

object NcreColors {
    // 主色调：蓝色
    val Primary = Color(0xFF4096FF)
    // 页面背景：淡灰色
    val Background = Color(0xFFF7F9FC)
    // 卡片背景：白色
    val Card = Color(0xFFFFFFFF)
    // 分割线
    val Divider = Color(0xFFE8EDF4)

    // 文字色
    val TextPrimary = Color(0xFF262E3B)
    /**
     * These two feed the bodyMedium and labelMedium text styles in NcreTheme rather than the color
     * scheme.
     */
    val TextSecondary = Color(0xFF687486)
    val TextHint = Color(0xFFA0A9B8)

    // 科目卡片颜色
    val BlueCard = Color(0xFF2478E5)
    val OrangeCard = Color(0xFFFF9500)
    val GreenCard = Color(0xFF27B864)
    val RedCard = Color(0xFFF54A45)
    val PurpleCard = Color(0xFF8058E9)

    // 进度条
    val ProgressBg = Color(0xFFE1E8F2)

    // Banner
    val BannerBlue = Color(0xFF3399F8)
    val PriceRed = Color(0xFFF23030)
    val Success = Color(0xFF27AE60)
    val Error = Color(0xFFEB5757)
    val TabInactive = Color(0xFF9AA5B5)

    // 浅色背景
    val LightBlue = Color(0xFFE8F3FF)
    val LightOrange = Color(0xFFFFF3E0)
    val LightPink = Color(0xFFFCE4EC)
    val LightSky = Color(0xFFE3F2FD)
    val Mint = Color(0xFFE8F8F0)
    val MintText = Color(0xFF1BA784)

    // 半透明黑色遮罩
    val Overlay = Color(0x80000000)
}
