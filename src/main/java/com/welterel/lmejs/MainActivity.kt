package com.welterel.lmejs

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.leon.base.base.BaseViewHomeActivity
import com.welterel.lmejs.bridge.MarketCommentFixedHelper
import com.welterel.lmejs.databinding.ActivityComposeHostBinding
import com.welterel.lmejs.ui.NcreApp
import com.welterel.lmejs.ui.viewmodel.MainViewModel

/** 应用主界面：Compose 内容挂在 activity_compose_host 的 ComposeView 上。 */
class MainActivity : BaseViewHomeActivity<ActivityComposeHostBinding>() {

    /**
     * The factory gives the view model the repository held by NcreApplication. The cast throws if
     * the app runs under another application class.
     */
    private val vm: MainViewModel by viewModels {
        MainViewModel.Factory((application as NcreApplication).repository, application)
    }

    override fun getViewBinding(inflater: LayoutInflater): ActivityComposeHostBinding =
        ActivityComposeHostBinding.inflate(inflater)

    override fun initViews() {
        binding.composeRoot.setContent { NcreApp(vm) }
    }

    override fun onResume() {
        super.onResume()
        // Lets the helper act each time this screen comes back to the foreground.
        MarketCommentFixedHelper.handleResume(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is forwarded. The helper never sees resultCode or data.
        MarketCommentFixedHelper.handleActivityResult(this, requestCode)
    }
}
