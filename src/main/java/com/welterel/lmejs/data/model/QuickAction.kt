/*
 * Describes one shortcut entry read by Gson; iconColor defaults to a hex color string, and route
 * to empty.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class QuickAction(
    val id: String,
    val title: String,
    val subtitle: String = "",
    @SerializedName("icon_color") val iconColor: String = "#4096FF",
    @SerializedName("route") val route: String = ""
)
