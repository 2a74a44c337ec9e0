/*
 * Base activity that inflates a view binding, sets it as content, then runs the hooks setupViews,
 * initData, onResizeViews, onClickViews and observerData in that order. Subclasses supply only the
 * binding and override the hooks they need. The window is drawn edge to edge with a transparent
 * status bar and dark status icons. The system bars are hidden again on every resume and
 * configuration change, through the insets controller on API 30 and above and through legacy
 * visibility flags below it.
 */
package com.zalnevik.aar.ui.bases

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB: ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate before any hook runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    open fun setupViews() {}
    open fun initData() {}
    open fun onResizeViews() {}
    open fun onClickViews() {}
    open fun observerData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window setup runs before the binding is inflated, so an override here sees no content
        // view yet.
        requestWindow()
        mBinding = inflateBinding(layoutInflater)
        setContentView(mBinding.root)
        setupViews()
        initData()
        onResizeViews()
        onClickViews()
        observerData()
    }

    open fun requestWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = true
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onResume() {
        super.onResume()
        hideNavigationBar()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideNavigationBar()
    }

    private fun hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // Bars stay hidden but reappear temporarily when the user swipes from an edge.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            hideSystemUIBelowR()
        }
    }

    private fun hideSystemUIBelowR() {
        val decorView: View = window.decorView
        // Flags are ORed onto the current value so visibility bits set elsewhere are kept.
        decorView.systemUiVisibility = (decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
