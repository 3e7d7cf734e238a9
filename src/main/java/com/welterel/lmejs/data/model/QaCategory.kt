/*
 * One Q&A category, identified by id, with a display title and subtitle.
 */
package com.welterel.lmejs.data.model

data class QaCategory(
    val id: String,
    val title: String,
    val subtitle: String,
)
