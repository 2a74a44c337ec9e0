package com.zalnevik.aar.example

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part under Robolectric, which plays the device here: network state, time and the
 * screen.
 */
object Host {
    /**
     * Starts the app as Android does: Robolectric has created the manifest's application class,
     * then the activity of the MAIN/LAUNCHER intent starts, online.
     */
    fun startApp(): Activity {
        val app = RuntimeEnvironment.getApplication()
        online(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, launch).setup().get()
    }

    /** The active network offers internet access, as on a device that is online. */
    fun online(context: Context) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** No active network. */
    fun offline(context: Context) {
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** Lets one frame pass, which runs what the main looper has due, such as the ad SDK's answers. */
    fun idle() = advance(16)

    /** Lets time pass on the main looper in small steps, so each task runs near its due time. */
    fun advance(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        while (left > 0) {
            val step = minOf(left, 5L)
            looper.idleFor(Duration.ofMillis(step))
            left -= step
        }
    }

    /**
     * Animation frames wait for the looper clock, as on a device; by default Robolectric runs them
     * at once and moves its clock on.
     */
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    /** The panel windows shown over activities, in the order they were added. */
    fun panels(): List<View> =
        WindowManagerGlobal.getInstance().windowViews.filter {
            (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }

    /** Draws every window, panel windows included, at its place on the screen into a PNG. */
    fun screenshot(context: Context, file: File) {
        val metrics = context.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val screen = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        for (root in WindowManagerGlobal.getInstance().windowViews) {
            if (root.visibility != View.VISIBLE) continue
            // Robolectric leaves panel windows at the origin, so their gravity places them here.
            val params = root.layoutParams as WindowManager.LayoutParams
            val frame = Rect()
            Gravity.apply(params.gravity, root.width, root.height, screen, params.x, params.y, frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $file")
    }
}
