package com.welterel.lmejs.ui.screens.mockexam

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welterel.lmejs.R
import com.welterel.lmejs.ui.components.FigmaIcon

/**
 * Composable lambdas used by the mock-exam screen (back icons and button
 * labels), each created once and shared as a singleton.
 */
object `ComposableSingletons$MockExamScreenKt` {
  /**
   * JvmField exposes this as a plain static field with no accessor. Because it is a var,
   * reassigning it changes what every later caller receives.
   */
  @JvmField
  internal var lambda_1: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  /**
   * The RowScope receiver means this label can only be passed where a RowScope is supplied, such
   * as a button's content slot.
   */
  @JvmField
  internal var lambda_2: @Composable RowScope.() -> Unit = {
    Text("\u5f00\u59cb\u8003\u8bd5", fontSize = 16.sp, fontWeight = FontWeight.Bold)
  }

  /**
   * This is the only back icon tinted dark rather than white. It suits a light bar, so keep the
   * tint distinct from lambda_1.
   */
  @JvmField
  internal var lambda_3: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color(0xFF1A1D26))
  }

  /**
   * The content matches lambda_1 but is a separate instance, so editing one leaves the others
   * unchanged.
   */
  @JvmField
  internal var lambda_4: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  @JvmField
  internal var lambda_5: @Composable RowScope.() -> Unit = {
    Text("\u63d0\u524d\u4ea4\u5377", color = MockBlue)
  }

  @JvmField
  internal var lambda_6: @Composable RowScope.() -> Unit = {
    Text("\u4e0a\u4e00\u9898", color = MockBlue)
  }

  @JvmField
  internal var lambda_7: @Composable RowScope.() -> Unit = {
    Text("\u4e0b\u4e00\u9898")
  }

  @JvmField
  internal var lambda_8: @Composable RowScope.() -> Unit = {
    Text("\u4ea4\u5377")
  }

  @JvmField
  internal var lambda_9: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  @JvmField
  internal var lambda_10: @Composable RowScope.() -> Unit = {
    Text("\u8fd4\u56de\u9996\u9875", color = Color(0xFF8A919E))
  }

  /**
   * Each getter reads the field on every call, so it returns any reassigned value.
   */
  internal fun getLambda_1(): @Composable () -> Unit = lambda_1

  internal fun getLambda_2(): @Composable RowScope.() -> Unit = lambda_2

  internal fun getLambda_3(): @Composable () -> Unit = lambda_3

  internal fun getLambda_4(): @Composable () -> Unit = lambda_4

  internal fun getLambda_5(): @Composable RowScope.() -> Unit = lambda_5

  internal fun getLambda_6(): @Composable RowScope.() -> Unit = lambda_6

  internal fun getLambda_7(): @Composable RowScope.() -> Unit = lambda_7

  internal fun getLambda_8(): @Composable RowScope.() -> Unit = lambda_8

  internal fun getLambda_9(): @Composable () -> Unit = lambda_9

  internal fun getLambda_10(): @Composable RowScope.() -> Unit = lambda_10
}
