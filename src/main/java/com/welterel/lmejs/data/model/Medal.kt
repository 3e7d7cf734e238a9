/*
 * Medal with id, title, description, a day count from require_days, and an icon type from
 * icon_type defaulting to "default".
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class Medal(
    val id: String,
    val title: String,
    val description: String,
    @SerializedName("require_days") val requireDays: Int,
    @SerializedName("icon_type") val iconType: String = "default"
)
