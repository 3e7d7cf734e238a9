package com.welterel.lmejs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.leon.stub.OperationServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Path
import java.time.Duration

/** The operation-server replacement on a free loopback port for one test class; the app is pointed at it. */
class OperationServerRule(data: Path = OperationServer.DEFAULT_DATA) : ExternalResource() {
    val server = OperationServer(data)
    lateinit var base: String
        private set

    override fun before() {
        // Port 0 lets the system pick a free port; start returns the port actually bound.
        base = "http://127.0.0.1:" + server.start(0)
        // Set before the tests run, so every request in the class goes to this server.
        System.setProperty("operation.base.url", base)
    }

    override fun after() = server.stop()
}

/** The activities one test builds; those still alive are destroyed after it. */
class ActivityControllers : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { controllers += it }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> = build(type, intent).setup()

    /**
     * Activities a test already destroyed are skipped. The others go through pause and stop before
     * destroy, in lifecycle order.
     */
    fun destroy() = controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    override fun after() = destroy()
}

/** Runs the main looper while the server answers on other threads, until done() or the time is up. */
fun runUntil(millis: Long = 60_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return true
        // The sleep leaves time for the server threads between polls.
        Thread.sleep(20)
    }
    return false
}
