/*
 * Holds one item with an id, a title and a colour string read from the JSON key icon_color.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class MaterialItem(
    val id: String,
    val title: String,
    @SerializedName("icon_color") val iconColor: String,
)
