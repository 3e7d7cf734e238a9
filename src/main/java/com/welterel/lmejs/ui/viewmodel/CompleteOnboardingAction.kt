/*
 * Invoking this action does nothing and returns Unit without touching state.
 */
package com.welterel.lmejs.ui.viewmodel

class CompleteOnboardingAction : () -> Unit {
    override fun invoke() {}
}
