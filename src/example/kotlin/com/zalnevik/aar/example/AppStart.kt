package com.zalnevik.aar.example

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * Starts the test app as Android does (Host.startApp). Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val activity = Host.startApp()
        // The preloads answer on the main looper.
        Host.idle()
        Host.screenshot(activity, File("target/app-start.png"))
    }
}
