/*
 * A shared singleton callback that does nothing and returns Unit.
 */
package com.welterel.lmejs.ui.screens.qa

internal object QaScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
