package com.zalnevik.aar.bridge

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.example.EventListener
import com.zalnevik.aar.example.Host
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric

/**
 * The engine's side: its activity, online, and its listener's events. Each test uses its own
 * aliases, since the bridge and AdsManager keep their state for the whole run.
 */
abstract class BridgeTestBase {
    protected lateinit var activity: Activity
    protected val events = mutableListOf<String>()

    @Before
    fun engineActivity() {
        Host.framesFollowTheClock()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Host.online(activity)
    }

    @After
    fun release() {
        AdsActivityBridge.environment = Environment.RELEASE
    }

    /** createInstance with these units and the engine's listener, as the engine does. */
    protected fun instance(alias: String, vararg units: String): String {
        AdsActivityBridge.createInstance(activity, alias, """{"ids":[${units.joinToString { "\"$it\"" }}]}""")
        AdsActivityBridge.setUnityCallback(alias, EventListener { events += it })
        return alias
    }

    /** An instance whose units have all been preloaded. */
    protected fun preloaded(alias: String, vararg units: String): String {
        instance(alias, *units)
        AdsActivityBridge.preloadAllAds(alias, activity)
        Host.idle()
        return alias
    }

    protected fun panel(): View = Host.panels().single()

    protected fun params(): WindowManager.LayoutParams = panel().layoutParams as WindowManager.LayoutParams

    protected fun text(id: Int): String = panel().findViewById<TextView>(id).text.toString()

    protected fun headline(): String = text(R.id.ad_headline)

    protected fun shown(id: Int): Boolean = panel().findViewById<View>(id).visibility == View.VISIBLE

    protected val screenHeight get() = activity.resources.displayMetrics.heightPixels

    /** The engine's activity pauses and resumes before the main looper runs again. */
    protected fun pauseAndResume() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(activity)
        instrumentation.callActivityOnResume(activity)
    }
}
