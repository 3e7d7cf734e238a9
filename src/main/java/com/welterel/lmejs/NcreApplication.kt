/*
 * Sets the server base URL, feature flags and a shared repository at application startup.
 */
package com.welterel.lmejs

import com.welterel.lmejs.data.repository.AppRepository
import com.leon.base.base.BaseApp
import com.leon.base.utils.OperationFeatureFlags

class NcreApplication : BaseApp() {

    /**
     * Uses the operation.base.url system property when it is set, otherwise the built-in default,
     * with any trailing slashes trimmed.
     */
    override fun getBaseUrl(): String = System.getProperty("operation.base.url", "https://203.0.113.10:8081/").trimEnd('/')

    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: AppRepository
        private set

    override fun onCreate() {
        // Feature flags must be configured before the base application initializes
        OperationFeatureFlags.configure(false, false)

        super.onCreate()
        // Built after super.onCreate, so the base application has finished initializing before the
        // repository receives this context.
        repository = AppRepository(this)
    }
}
