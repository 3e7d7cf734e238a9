/*
 * Four optional prep-path articles per track, each null by default.
 */
package com.welterel.lmejs.data.model

data class TrackPrepPaths(
    val basic: PrepPathArticle? = null,
    val highfreq: PrepPathArticle? = null,
    val special: PrepPathArticle? = null,
    val sprint: PrepPathArticle? = null
)
