package com.welterel.lmejs.ui.navigation

import androidx.navigation.NavOptionsBuilder

/** 单顶导航配置。 */
internal val SingleTopOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
}
