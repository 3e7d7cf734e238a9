/*
 * Pairs a bottom tab's id with the label shown for it.
 */
package com.welterel.lmejs.data.model

data class BottomTabConfig(
    val id: String,
    val label: String
)
