/*
 * Adds one grid item per index from 0 until total, coloring each cell from the state map and the
 * current index; tapping a cell passes its zero-based index to onSelect.
 */
package com.welterel.lmejs.ui.screens.question

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.data.model.QuestionState

// One numbered circle per question, colored by its answer state.
internal fun LazyGridScope.answerSheetItems(
    total: Int,
    states: Map<Int, QuestionState>,
    currentIndex: Int,
    onSelect: (Int) -> Unit
) {
    val indices = (0 until total).toList()
    items(indices) { i ->
        val state = states[i]
        val bg = when (state) {
            QuestionState.CORRECT -> Color(0xFF20B878)
            QuestionState.WRONG -> Color(0xFFFF5B57)
            // A missing map entry is treated like UNANSWERED; only these cells get the blue
            // highlight when current, so an answered current question keeps its result color.
            QuestionState.UNANSWERED, null -> if (i == currentIndex) Color(0xFF268FF4) else Color(0xFFF0F3F8)
        }
        val isAnswered = state == QuestionState.CORRECT || state == QuestionState.WRONG
        // White text sits on every colored background; grey is used only for unanswered,
        // non-current cells on the light background.
        val textColor = if (isAnswered || i == currentIndex) Color.White else Color(
            0xFF8A919E
        )
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(bg)
                .clickable { onSelect(i) },
            contentAlignment = Alignment.Center
        ) {
            // Labels are one-based, e.g. index 0 shows 1, while onSelect still receives 0.
            Text("${i + 1}", color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
