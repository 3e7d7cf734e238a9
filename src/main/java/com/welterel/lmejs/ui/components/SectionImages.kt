package com.welterel.lmejs.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welterel.lmejs.ui.theme.NcreColors

/** 资料配图：images 为 drawable 名称，找不到的名称跳过。 */
@Composable
fun SectionImages(images: List<String>, caption: String?) {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        images.forEach { name ->
            val resId = context.resources.getIdentifier(name, "drawable", context.packageName)
            if (resId != 0) {
                Image(
                    painter = painterResource(resId),
                    contentDescription = caption ?: name,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // The caption appears once under all images, even when none of the names resolved.
        caption?.let { Text(it, fontSize = 12.sp, color = NcreColors.TextHint) }
    }
}
