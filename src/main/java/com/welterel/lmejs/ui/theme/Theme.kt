/*
 * Wraps content in MaterialTheme using a fixed light scheme from NcreColors and four overridden
 * text styles, which descendants read through MaterialTheme.
 */
package com.welterel.lmejs.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// 亮色主题配置
private val LightColorScheme = lightColorScheme(
    primary = NcreColors.Primary,
    onPrimary = NcreColors.Card,
    background = NcreColors.Background,
    onBackground = NcreColors.TextPrimary,
    surface = NcreColors.Card,
    onSurface = NcreColors.TextPrimary,
    outline = NcreColors.Divider
)

// 始终使用亮色主题
@Composable
fun NcreTheme(
    content: @Composable () -> Unit
) {
    // Only a light scheme exists, so the system dark-mode setting is never consulted.
    val colorScheme = LightColorScheme

    // Typography copies the caller's current MaterialTheme.typography and swaps four slots for new
    // TextStyles, which drop those slots' default line height and letter spacing; their colors
    // override content color in Text calls that set none.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = MaterialTheme.typography.copy(
            headlineMedium = TextStyle(
                color = NcreColors.TextPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            ),
            titleMedium = TextStyle(
                color = NcreColors.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            ),
            bodyMedium = TextStyle(
                color = NcreColors.TextSecondary,
                fontSize = 14.sp
            ),
            labelMedium = TextStyle(
                color = NcreColors.TextHint,
                fontSize = 12.sp
            )
        ),
        content = content
    )
}
