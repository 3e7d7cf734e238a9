/*
 * Wraps Compose visibility and scale animations into small reusable pieces: a delayed
 * fade-and-slide entrance, a vertical expand and collapse, an endless gentle pulse, and an
 * animated press scale factor. The animation state lives in the composition at the call site,
 * through remember, transition or animate-as-state APIs. In the entrance, a coroutine effect waits
 * out the delay before it flips the target, and the visibility animation follows that target.
 */
package com.welterel.lmejs.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay

@Composable
fun FadeSlideIn(
    visible: Boolean = true,
    delayMillis: Int = 0,
    content: @Composable () -> Unit,
) {
    // The state starts hidden with a hidden target, so the content never shows before the effect
    // runs and always animates in.
    val state = remember { MutableTransitionState(false).apply { targetState = false } }
    // Keyed on visible, so toggling restarts the effect and cancels a pending delay; hiding
    // applies at once, without the delay.
    LaunchedEffect(visible) {
        if (visible) {
            delay(delayMillis.toLong())
            state.targetState = true
        } else {
            state.targetState = false
        }
    }

    AnimatedVisibility(
        visibleState = state,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 420, delayMillis = 0, easing = FastOutSlowInEasing),
            initialAlpha = 0f,
        ) + slideInVertically(
            animationSpec = tween(durationMillis = 420, delayMillis = 0, easing = FastOutSlowInEasing),
            initialOffsetY = { full -> full / 6 },
        ),
        exit = fadeOut(animationSpec = tween(durationMillis = 180), targetAlpha = 0f),
    ) {
        content()
    }
}

@Composable
fun ExpandSection(
    expanded: Boolean,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = expanded,
        enter = expandVertically(animationSpec = tween(280, easing = FastOutSlowInEasing)) +
            fadeIn(animationSpec = tween(220), initialAlpha = 0f),
        exit = shrinkVertically(animationSpec = tween(220)) + fadeOut(animationSpec = tween(160), targetAlpha = 0f),
    ) {
        content()
    }
}

@Composable
fun SoftPulse(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val transition = rememberInfiniteTransition(label = "pulse")
    // Reverse mode swings 1 to 1.035 and back, so one full cycle takes 2800 ms.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.035f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "pulseScale",
    )
    Box(
        modifier = modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        },
    ) {
        content()
    }
}

@Composable
fun pressScale(pressed: Boolean): Float {
    // Eases to 0.96 over 120 ms while pressed and back to 1 on release.
    return animateFloatAsState(
        targetValue = if (pressed) 0.96f else 1f,
        animationSpec = tween(durationMillis = 120),
        label = "press",
    ).value
}
