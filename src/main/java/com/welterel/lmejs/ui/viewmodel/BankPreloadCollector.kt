/*
 * Collects each emitted track name and asks the view model's repository to preload that track's
 * banks.
 */
package com.welterel.lmejs.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class BankPreloadCollector(private val viewModel: MainViewModel) : FlowCollector<String> {
    override suspend fun emit(track: String) {
        viewModel.repository.preloadTrackBanks(track)
    }
}
