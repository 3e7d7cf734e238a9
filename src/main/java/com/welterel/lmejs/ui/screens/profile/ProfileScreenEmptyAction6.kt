/*
 * A file-private singleton callback whose invocation does nothing, returning Unit.
 */
package com.welterel.lmejs.ui.screens.profile

private object ProfileScreenEmptyAction6 : () -> Unit {
    override fun invoke() = Unit
}
