/*
 * A graphicsLayer block that scales content 1.28 times on both axes, enlarging only what is drawn,
 * not the measured layout size.
 */
package com.welterel.lmejs.ui.screens.profile

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object ServiceCardGraphicsLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        layerScope.scaleX = 1.28f
        layerScope.scaleY = 1.28f
    }
}
