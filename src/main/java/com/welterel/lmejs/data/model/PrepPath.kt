/*
 * Prep path entry from JSON; bg_color is kept as a string and route defaults to empty.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class PrepPath(
    val id: String,
    val title: String,
    val subtitle: String,
    @SerializedName("bg_color")
    val bgColor: String,
    val route: String = ""
)
