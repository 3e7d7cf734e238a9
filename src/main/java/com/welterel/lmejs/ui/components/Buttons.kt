package com.welterel.lmejs.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.ui.theme.NcreColors
import com.welterel.lmejs.ui.theme.NcreDimens

/**
 * A full-width primary button 48 dp tall. When disabled, its container takes the progress-track
 * colour instead of the primary colour.
 */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(NcreDimens.ButtonRadius.dp),
        colors = ButtonDefaults.buttonColors(containerColor = NcreColors.Primary, disabledContainerColor = NcreColors.ProgressBg),
    ) {
        Text(text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
