/*
 * Full-screen activity that shows native ads in two containers for the ad alias passed in the
 * intent, and closes at once if AdsManager has no config for it. In the DEBUG environment it
 * inflates the layout into both containers with demo images. Otherwise it asks AdsManager to fill
 * them from cache, and it closes if that fails. Each close button is hidden for the given
 * duration, and clicking it runs closeAds, which clears the containers, resets the alias's ad
 * states, notifies closing and finishes. Back presses are swallowed while either container is
 * visible.
 */
package com.zalnevik.aar.ui.feature.nativeads.fullscreen.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.databinding.ActivityMultipleNativeAdsFullScreenBinding
import com.zalnevik.aar.ui.bases.BaseActivity
import com.zalnevik.aar.utils.Logger

class MultipleNativeAdsFullScreenActivity : BaseActivity<ActivityMultipleNativeAdsFullScreenBinding>() {

    /**
     * Read from the "alias" extra in initData; the !! there throws if the extra is missing.
     */
    private var alias: String? = null
    /**
     * Milliseconds before the close buttons appear; 0 or less shows them immediately.
     */
    private var duration: Int = 0

    override fun inflateBinding(inflater: LayoutInflater): ActivityMultipleNativeAdsFullScreenBinding {
        return ActivityMultipleNativeAdsFullScreenBinding.inflate(inflater)
    }
    override fun onClickViews() {
        super.onClickViews()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (mBinding.adContainer.visibility == View.VISIBLE || mBinding.adContainer2.visibility == View.VISIBLE) {
                    Logger.d("MultiAdsFullScreen", "⏪ Back pressed ignored while ads visible")
                    return
                }
                // The callback is disabled before re-dispatching so the dispatcher falls through
                // to the default back handling instead of calling this callback again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun initData() {
        super.initData()
        alias = intent.getStringExtra("alias")
        if (AdsManager.getConfig(alias!!) == null) {
            Logger.e("MultiAdsFullScreen", "⚠️ No config for alias=$alias → close")
            finish()
            return
        }
        val layout = intent.getStringExtra("layout") ?: "layout_native_full_screen"
        val layoutRes = AdsActivityBridge.resolveLayout(this,layout)

        // For example, an extra of 3000 makes the close buttons appear three seconds after the ads
        // are shown.
        duration = intent.getIntExtra("duration", 0)

        when (AdsActivityBridge.environment) {
            Environment.DEBUG -> showDebugMultipleAds(layoutRes)
            else -> showRealMultipleAds(layoutRes)
        }
    }

    private fun showDebugMultipleAds(layoutRes: Int) {
        val containers = listOf(mBinding.adContainer, mBinding.adContainer2)
        val bgList = listOf(
            R.drawable.bg_btn_bg002_02, // ad1
            R.drawable.bg_btn_bg002_01  // ad2
        )

        // Index 0 gets the first drawable and index 1 the second; the fallback applies only if
        // there are more containers than drawables.
        containers.forEachIndexed { index, container ->
            val adView = setupAdContainer(container, layoutRes)
            adView.findViewById<ImageView>(R.id.img_view_demo)?.apply {
                visibility = View.VISIBLE
                setImageResource(bgList.getOrNull(index) ?: R.drawable.bg_btn_bg005_02)
            }
            // The debug path never calls notifyOnAdFullScreenDisplayed, so listeners hear only the
            // close.
            handleAdCloseButton(adView, duration.toLong())
        }
    }

    private fun showRealMultipleAds(layoutRes: Int) {
        val containers = listOf(mBinding.adContainer, mBinding.adContainer2)
        val success = AdsManager.showNativeAdsIntoContainers(
            alias!!,
            this,
            containers,
            layoutInflater,
            layoutRes,
            duration.toLong()
        )

        if (!success) {
            Logger.e("MultiAdsFullScreen", "⚠️ No cached ads for alias=$alias → close")
            closeAds()
        } else {
            Logger.d("MultiAdsFullScreen", "✅ Show multiple ads success for alias=$alias")
            // The displayed notification is sent only after AdsManager reports that both
            // containers were filled.
            AdsManager.notifyOnAdFullScreenDisplayed(alias!!)
            // Set up the close button inside each ad container
            containers.forEach { container ->
                handleAdCloseButton(container, duration.toLong())
            }
        }
    }

    /** Hides the close button, shows it again after the duration, and closes the ads when clicked */
    private fun handleAdCloseButton(adView: View, durationMs: Long) {
        // findViewById searches descendants, so passing a container finds the button inside its
        // inflated ad; if no button exists, every step below is skipped.
        val closeButton = adView.findViewById<View>(R.id.ad_close_button)

        closeButton?.visibility = View.GONE
        if (durationMs > 0) {
            // Runs on the button's view handler; with 5000 ms the button becomes visible five
            // seconds after this call.
            closeButton?.postDelayed({
                closeButton.visibility = View.VISIBLE
            }, durationMs)
        } else {
            closeButton?.visibility = View.VISIBLE
        }

        closeButton?.setOnClickListener {
            closeAds()
        }
    }

    private fun setupAdContainer(container: View, layoutRes: Int): View {
        // The container is passed as parent so layout params resolve, but attachToRoot is false,
        // so the container is cleared and then holds only this view.
        val adView = layoutInflater.inflate(layoutRes, (container as? ViewGroup), false)
        (container as? ViewGroup)?.run {
            removeAllViews()
            addView(adView)
        }
        return adView
    }

    private fun closeAds() {
        // Hiding both containers also lets the back callback pass presses through.
        listOf(mBinding.adContainer, mBinding.adContainer2).forEach {
            it.removeAllViews()
            it.visibility = View.GONE
        }
        alias?.let {
            // The states are reset before the closed notification, so listeners see them already
            // cleared.
            AdsManager.resetAdStates(it)
            AdsManager.notifyOnAdFullScreenClosed(it)
        }
        finish()
    }
}
