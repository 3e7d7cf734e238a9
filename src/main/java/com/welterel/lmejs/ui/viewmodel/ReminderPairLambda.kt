/*
 * Packs a reminder's enabled flag and time string into one Pair, in that order.
 */
package com.welterel.lmejs.ui.viewmodel

class ReminderPairLambda : (Boolean, String) -> Pair<Boolean, String> {
    override operator fun invoke(enabled: Boolean, time: String): Pair<Boolean, String> = Pair(enabled, time)
}
