/*
 * Pairs a score with its type and description; none of the three has a default.
 */
package com.welterel.lmejs.data.model

data class ScoreItem(val type: String, val score: Int, val description: String)
