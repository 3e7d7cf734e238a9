/*
 * Single point within a chapter's outline; related_subject maps to relatedSubject and defaults to
 * empty.
 */
package com.welterel.lmejs.data.model

import com.google.gson.annotations.SerializedName

data class OutlinePoint(
    val id: String,
    val title: String,
    val content: String,
    @SerializedName("related_subject")
    val relatedSubject: String = ""
)
