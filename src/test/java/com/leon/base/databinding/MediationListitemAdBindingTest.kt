package com.leon.base.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mediation list-item layouts hold every view their checked-in bindings (and the included ones) require. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediationListitemAdBindingTest {

    /**
     * inflate throws if a view a binding requires is missing, so reaching the asserts proves every
     * layout binds.
     */
    @Test
    fun listItemLayoutsBindWithTheirIncludes() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext<Application>())
        val video = MediationListitemAdLargeVideoBinding.inflate(inflater)
        val small = MediationListitemAdSmallPicBinding.inflate(inflater)
        val vertical = MediationListitemAdVerticalPicBinding.inflate(inflater)
        // Each include must get its own inflated root, within one layout and across two.
        assertNotSame(video.iconSourceLayout.root, video.adTitleCreativeBtnLayout.root)
        assertNotSame(small.listitemAdComplianceLayout.root, vertical.listitemAdComplianceLayout.root)
    }
}
