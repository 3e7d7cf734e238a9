/*
 * Shared padding and corner radii as unitless Int constants, converted to a unit where used.
 */
package com.welterel.lmejs.ui.theme

object NcreDimens {
    // 全局页面内边距
    const val PagePadding = 16

    // 卡片圆角
    const val CardRadius = 16

    // 按钮圆角
    const val ButtonRadius = 24

    // 标签圆角
    const val SmallRadius = 8
}
