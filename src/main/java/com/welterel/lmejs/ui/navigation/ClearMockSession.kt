/*
 * Implements () -> Unit so an instance can be passed straight to a no-argument callback; each call
 * hides the continue prompt, drops the held session, then calls clearMockInProgress.
 */
package com.welterel.lmejs.ui.navigation

import androidx.compose.runtime.MutableState
import com.welterel.lmejs.data.model.QuestionSession
import com.welterel.lmejs.ui.viewmodel.MainViewModel

/** 放弃未完成模拟考时，清掉 UI 状态并通知 ViewModel 清除进行中的模拟考。 */
internal class ClearMockSession(
    private val vm: MainViewModel,
    private val showContinueMock: MutableState<Boolean>,
    private val mockSession: MutableState<QuestionSession?>
) : () -> Unit {
    override fun invoke() {
        showContinueMock.value = false
        mockSession.value = null
        vm.clearMockInProgress()
    }
}
