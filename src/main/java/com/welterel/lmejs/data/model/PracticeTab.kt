/*
 * Four practice tabs in declared order, each with a fixed Chinese label string.
 */
package com.welterel.lmejs.data.model

enum class PracticeTab(val label: String) {
    SPECIAL("专项练习"),
    PAST("历年真题"),
    ORDER("顺序刷题"),
    WRONG("错题复习")
}
