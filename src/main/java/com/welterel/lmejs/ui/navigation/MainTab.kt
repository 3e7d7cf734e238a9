/*
 * Lists the main tabs, each with a route key and label.
 */
package com.welterel.lmejs.ui.navigation

enum class MainTab(val route: String, val label: String) {
    HOME("home", "首页"),
    PRACTICE("practice", "备考"),
    QA("qa", "问答"),
    PROFILE("profile", "我的")
}
