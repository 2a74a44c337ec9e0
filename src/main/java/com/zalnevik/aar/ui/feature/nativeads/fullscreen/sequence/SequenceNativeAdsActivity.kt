/*
 * Shows a full-screen sequence of native ads for an alias passed in the intent, one item at a
 * time, with a timed progress bar and an "N of total" counter. initData checks the alias and its
 * config, resolves the layout, then branches. In the DEBUG environment it cycles local drawables
 * through an inflated layout. Otherwise it hands the container to AdsManager.showAdsInSequence,
 * which calls back for each ad to start the progress timer. Each timer's end runs the completion
 * callback that moves to the next item, and the last item reveals the close button. Back presses
 * are ignored while the ad container is visible, and closeAds stops the timer, resets ad state,
 * notifies AdsManager and finishes.
 */
package com.zalnevik.aar.ui.feature.nativeads.fullscreen.sequence

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.databinding.ActivitySequenceNativeAdsBinding
import com.zalnevik.aar.ui.bases.BaseActivity
import com.zalnevik.aar.utils.Logger

class SequenceNativeAdsActivity : BaseActivity<ActivitySequenceNativeAdsBinding>() {

    /**
     * Shared by both modes; each new step cancels the previous animator, so only one progress
     * animation is kept running.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set in initData only once the intent extra is present; showRealAdsSequence relies on it
     * being non-null.
     */
    private var alias: String? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivitySequenceNativeAdsBinding =
        ActivitySequenceNativeAdsBinding.inflate(inflater)

    override fun initData() {
        super.initData()

        val aliasValue = intent.getStringExtra("alias")
        if (aliasValue == null) {
            Logger.e("SeqAds", "⚠️ Missing alias from intent → close")
            finish(); return;
        }
        alias = aliasValue

        // A missing config ends the activity before any layout is resolved or inflated.
        if (AdsManager.getConfig(aliasValue) == null) {
            Logger.e("SeqAds", "⚠️ No config for alias=$aliasValue → close")
            finish(); return;
        }

        val layoutName = intent.getStringExtra("layout") ?: "layout_native_default"
        val layoutRes = AdsActivityBridge.resolveLayout(this, layoutName)
        // Durations arrive as milliseconds in an Int array, e.g. [5000, 3000] becomes [5000L,
        // 3000L]. In debug mode a missing array falls back to three 3-second steps, while
        // production passes null through.
        val durations = intent.getIntArrayExtra("durations")?.toList()?.map { it.toLong() }

        when (AdsActivityBridge.environment) {
            Environment.DEBUG -> showDebugSequence(layoutRes, durations ?: listOf(3000L, 3000L, 3000L))
            else -> showRealAdsSequence(layoutRes, durations)
        }
    }

    // ----------------- DEBUG MODE -----------------
    private fun showDebugSequence(layoutRes: Int, durations: List<Long>) {
        val adView = setupAdContainer(layoutRes)
        // The image list is cut to the number of durations, so two durations show only the first
        // two drawables, and more than three durations still show three.
        val imgResList = listOf(
            R.drawable.bg_btn_bg002_02,
            R.drawable.bg_btn_bg002_01,
            R.drawable.bg_btn_bg005_02
        ).take(durations.size)

        var index = 0
        // Each call shows imgResList[index] and starts a timer whose completion increments index
        // and calls again; once index reaches the list size, the close button is shown instead.
        fun showNext() {
            if (index >= imgResList.size) {
                showCloseButton(adView)
                return
            }

            adView.findViewById<View>(R.id.ad_media)?.visibility = View.GONE
            val imgView = adView.findViewById<ImageView>(R.id.img_view_demo)
            imgView?.apply {
                visibility = View.VISIBLE
                setImageResource(imgResList[index])
            }

            val duration = durations.getOrNull(index) ?: 3000L
            hideCloseButton(adView)
            startProgressForIndex(index, duration, imgResList.size) {
                index++
                showNext()
            }
        }

        showNext()
    }

    // ----------------- PRODUCTION MODE -----------------
    private fun showRealAdsSequence(layoutRes: Int, durations: List<Long>?) {
        // Non-null here because initData returned early when the extra was missing.
        val currentAlias = alias!!

        val success = AdsManager.showAdsInSequence(
            alias = currentAlias,
            container = mBinding.adContainer,
            inflater = layoutInflater,
            activity = this,
            layoutResId = layoutRes,
            durations = durations
        ) { index, duration, size, onComplete ->
            runOnUiThread {
                // Wrapped in runOnUiThread so the animator and view changes happen on the main
                // thread whichever thread AdsManager calls back from; the close button is hidden
                // for each new ad and wired to closeAds.
                startProgressForIndex(index, duration, size, onComplete)
                mBinding.adContainer.findViewById<View>(R.id.ad_close_button)?.apply {
                    visibility = View.GONE
                    setOnClickListener { closeAds() }
                }
            }
        }

        // A false result means nothing could be shown, so the activity closes through closeAds,
        // which also resets state and sends the closed notification.
        if (success) {
            Logger.d("SeqAds", "✅ Show sequence ads success for alias=$alias")
            AdsManager.notifyOnAdFullScreenDisplayed(alias!!)
        } else {
            Logger.e("SeqAds", "⚠️ No cached ads for alias=$alias → close")
            closeAds()
        }
    }

    // ----------------- UI HELPER -----------------
    private fun setupAdContainer(layoutRes: Int): View {
        // Inflated without attaching so the old content can be cleared first, leaving exactly one
        // ad view in the container.
        val adView = layoutInflater.inflate(layoutRes, mBinding.adContainer, false)
        mBinding.adContainer.removeAllViews()
        mBinding.adContainer.addView(adView)
        return adView
    }

    private fun showCloseButton(adView: View) {
        adView.findViewById<View>(R.id.ad_close_button)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { closeAds() }
        }
    }

    private fun hideCloseButton(adView: View) {
        adView.findViewById<View>(R.id.ad_close_button)?.apply {
            visibility = View.GONE
        }
    }

    // ----------------- PROGRESS -----------------
    private fun startProgressForIndex(
        index: Int,
        duration: Long,
        total: Int,
        onComplete: () -> Unit
    ) {
        val progressBar = mBinding.adProgressBar
        progressAnimator?.cancel()
        progressBar.max = 100
        progressBar.progress = 0
        // The counter is 1-based: index 0 with total 3 shows "1 of 3".
        mBinding.adCounterText.text = "${index + 1} of $total"

        var startTime = 0L

        // Runs 0 to 1 linearly over the given duration; each frame is scaled to 0–100, e.g. 0.42
        // becomes 42.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                progressBar.setProgress(((it.animatedValue as Float) * 100).toInt(), true)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    startTime = System.currentTimeMillis()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The measured wall-clock time is only logged, next to the requested duration.
                    val actual = System.currentTimeMillis() - startTime
                    Logger.d(
                        "SeqAds",
                        "✅ Progress end for index=$index | expected=$duration ms | actual=$actual ms"
                    )

                    // Only the final step (index total - 1) reveals the close button, and it does
                    // so before onComplete runs.
                    if (index == total - 1) {
                        mBinding.adContainer.findViewById<View>(R.id.ad_close_button)?.visibility =
                            View.VISIBLE
                    }
                    onComplete()
                }
            })
            start()
        }
    }

    // ----------------- CLICKS & BACK -----------------
    override fun onClickViews() {
        super.onClickViews()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the container is visible the press is consumed. Once it is hidden, the
                // callback disables itself and dispatches again so the default back handling runs.
                if (mBinding.adContainer.visibility == View.VISIBLE) {
                    Logger.d("SeqAds", "⏪ Back pressed ignored while ads visible")
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    private fun closeAds() {
        progressAnimator?.cancel()
        mBinding.adContainer.removeAllViews()
        mBinding.adContainer.visibility = View.GONE
        // Skipped when no alias was stored, so AdsManager is only reset and notified for an alias
        // read from the intent.
        alias?.let {
            AdsManager.resetAdStates(it)
            AdsManager.notifyOnAdFullScreenClosed(it)
        }
        finish()
    }
}
