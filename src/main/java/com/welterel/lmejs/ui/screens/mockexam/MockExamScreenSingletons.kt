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
object MockExamScreenSingletons {
  /**
   * JvmField exposes this as a plain static field with no accessor. Because it is a var,
   * reassigning it changes what every later caller receives.
   */
  @JvmField
  internal var examBackIcon: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  /**
   * The RowScope receiver means this label can only be passed where a RowScope is supplied, such
   * as a button's content slot.
   */
  @JvmField
  internal var startExamLabel: @Composable RowScope.() -> Unit = {
    Text("\u5f00\u59cb\u8003\u8bd5", fontSize = 16.sp, fontWeight = FontWeight.Bold)
  }

  /**
   * This is the only back icon tinted dark rather than white. It suits a light bar, so keep the
   * tint distinct from examBackIcon.
   */
  @JvmField
  internal var takingBackIcon: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color(0xFF1A1D26))
  }

  /**
   * The content matches examBackIcon but is a separate instance, so editing one leaves the
   * others unchanged.
   */
  @JvmField
  internal var whiteBackIcon: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  @JvmField
  internal var submitEarlyLabel: @Composable RowScope.() -> Unit = {
    Text("\u63d0\u524d\u4ea4\u5377", color = MockBlue)
  }

  @JvmField
  internal var previousLabel: @Composable RowScope.() -> Unit = {
    Text("\u4e0a\u4e00\u9898", color = MockBlue)
  }

  @JvmField
  internal var nextLabel: @Composable RowScope.() -> Unit = {
    Text("\u4e0b\u4e00\u9898")
  }

  @JvmField
  internal var submitLabel: @Composable RowScope.() -> Unit = {
    Text("\u4ea4\u5377")
  }

  @JvmField
  internal var resultBackIcon: @Composable () -> Unit = {
    FigmaIcon(R.drawable.ic_q_back, modifier = Modifier.size(22.dp), tint = Color.White)
  }

  @JvmField
  internal var backHomeLabel: @Composable RowScope.() -> Unit = {
    Text("\u8fd4\u56de\u9996\u9875", color = Color(0xFF8A919E))
  }

  /**
   * Each getter reads the field on every call, so it returns any reassigned value.
   */
  internal fun getExamBackIcon(): @Composable () -> Unit = examBackIcon

  internal fun getStartExamLabel(): @Composable RowScope.() -> Unit = startExamLabel

  internal fun getTakingBackIcon(): @Composable () -> Unit = takingBackIcon

  internal fun getWhiteBackIcon(): @Composable () -> Unit = whiteBackIcon

  internal fun getSubmitEarlyLabel(): @Composable RowScope.() -> Unit = submitEarlyLabel

  internal fun getPreviousLabel(): @Composable RowScope.() -> Unit = previousLabel

  internal fun getNextLabel(): @Composable RowScope.() -> Unit = nextLabel

  internal fun getSubmitLabel(): @Composable RowScope.() -> Unit = submitLabel

  internal fun getResultBackIcon(): @Composable () -> Unit = resultBackIcon

  internal fun getBackHomeLabel(): @Composable RowScope.() -> Unit = backHomeLabel
}
