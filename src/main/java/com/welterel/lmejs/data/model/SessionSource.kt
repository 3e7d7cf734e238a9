/*
 * Lists where a session comes from, each with a route key string.
 */
package com.welterel.lmejs.data.model

enum class SessionSource(val routeKey: String) {
    SUBJECT("subject"),
    ORDER("order"),
    WRONG("wrong"),
    PAST("past"),
    MOCK("mock");

    companion object {
        /**
         * Unknown keys fall back to SUBJECT, so from("exam") returns SUBJECT.
         */
        fun from(key: String): SessionSource =
            entries.find { it.routeKey == key } ?: SUBJECT
    }
}
