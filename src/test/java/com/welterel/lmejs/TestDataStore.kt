package com.welterel.lmejs

/**
 * preferencesDataStore keeps one DataStore per process, bound to the first test's files dir;
 * Robolectric gives every test a new application, so each test starts with a new DataStore.
 */
fun resetDataStore() {
    // Clears the delegate's cached instance by reflection, so the next access builds a DataStore
    // in the current test's files dir.
    val delegate = Class.forName("com.welterel.lmejs.data.local.UserPreferencesKt")
        .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
    delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
}
