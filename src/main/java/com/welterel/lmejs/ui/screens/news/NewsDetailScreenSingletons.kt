/*
 * Keeps the news detail screen's back icon as one shared composable lambda, created once when the
 * object is first accessed.
 */
package com.welterel.lmejs.ui.screens.news

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welterel.lmejs.ui.components.FigmaIcon

/**
 * Unlike the medals icon, this one passes no tint, so FigmaIcon's default tint applies.
 */
internal object NewsDetailScreenSingletons {
    // Back icon
    internal val backIcon: @Composable () -> Unit = {
        FigmaIcon(
            resId = com.welterel.lmejs.R.drawable.ic_q_back,
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}
