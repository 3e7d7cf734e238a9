/*
 * Key and value pair with a note that defaults to empty.
 */
package com.welterel.lmejs.data.model

data class MaterialRow(
    val key: String,
    val value: String,
    val note: String = "",
)
