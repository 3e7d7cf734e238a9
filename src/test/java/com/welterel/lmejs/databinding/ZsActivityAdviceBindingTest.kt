package com.welterel.lmejs.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.welterel.lmejs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZsActivityAdviceBindingTest {

    @Test
    fun inflateBindsTheAdviceLayoutViewsThroughTheAppMapper() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val binding = ZsActivityAdviceBinding.inflate(LayoutInflater.from(app))

        // inflate goes through the app's mapper, which must return the generated Impl.
        assertTrue(binding is ZsActivityAdviceBindingImpl)
        assertSame(binding.root, binding.rootView)
        val bound = mapOf(
            R.id.rootView to binding.rootView, R.id.iv_back to binding.ivBack,
            R.id.tv_type1 to binding.tvType1, R.id.tv_type2 to binding.tvType2,
            R.id.tv_type3 to binding.tvType3, R.id.tv_type4 to binding.tvType4,
            R.id.et_problem to binding.etProblem, R.id.tv_problem_num to binding.tvProblemNum,
            R.id.img_upload_recycler to binding.imgUploadRecycler, R.id.et_contact_info to binding.etContactInfo,
            R.id.mailBox to binding.mailBox, R.id.tv_submit to binding.tvSubmit
        )
        // Each field must be the same view that findViewById returns for its id.
        bound.forEach { (id, view) -> assertSame(binding.root.findViewById(id), view) }
        // 12 distinct views means no two fields are bound to the same view.
        assertEquals(12, bound.values.toSet().size)
        // Data binding clears the layout tag on the root once the views are bound.
        assertNull(binding.root.tag)

        // Pending bindings run on the main looper, so it is idled before checking that none
        // remain.
        ShadowLooper.idleMainLooper()
        assertFalse(binding.hasPendingBindings())
    }
}
