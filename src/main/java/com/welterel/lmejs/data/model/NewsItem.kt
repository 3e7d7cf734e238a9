/*
 * News entry read by Gson from JSON; the view_count key is held as a string defaulting to "0".
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class NewsItem(
    val id: String,
    val title: String,
    val date: String,
    val source: String,
    val content: String = "",
    @SerializedName("view_count")
    val viewCount: String = "0"
)
