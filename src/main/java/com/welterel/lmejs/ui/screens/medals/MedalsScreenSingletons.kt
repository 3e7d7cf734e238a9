/*
 * Holds two composable lambdas for the medals screen, a back icon and a green status line, created
 * once when the object is first accessed. Callers reuse the same instances as slot content instead
 * of building new lambdas on each recomposition. The back icon sets a fixed dark tint and a 22dp
 * size, and the text adds its own padding.
 */
package com.welterel.lmejs.ui.screens.medals

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.ui.components.FigmaIcon

internal object MedalsScreenSingletons {
    // Back icon
    internal val backIcon: @Composable () -> Unit = {
        FigmaIcon(
            resId = com.welterel.lmejs.R.drawable.ic_q_back,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color(0xFF1A1D26)
        )
    }

    // Shown once every medal has been unlocked
    internal val allUnlockedText: @Composable () -> Unit = {
        Text(
            text = "\u5168\u90e8\u52cb\u7ae0\u5df2\u70b9\u4eae\uff0c\u592a\u5f3a\u4e86\uff01",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF20B878),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}
