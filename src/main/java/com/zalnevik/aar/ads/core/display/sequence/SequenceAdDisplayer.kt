package com.zalnevik.aar.ads.core.display.sequence

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.utils.Logger

/**
 * Shows ads one at a time in the container. Only the onAdChanged listener moves to the next ad;
 * nothing here runs a timer.
 */
internal class SequenceAdDisplayer(
    private val callback: AdCallbackListener
) {
    private lateinit var container: ViewGroup
    private lateinit var inflater: LayoutInflater
    private lateinit var config: AndroidNAConfig
    private lateinit var ads: List<Any>
    private var currentIndex = 0
    /** Counts shown ads and stops, so a next callback from an earlier ad or run does nothing. */
    private var step = 0
    private var shimmer: View? = null
    private var layoutResId: Int = R.layout.fs_multi_01

    // Per-ad display durations in milliseconds
    private var durations: List<Long>? = null

    private var onAdChanged: ((currentIndex: Int, displayMs: Long, total: Int, next: () -> Unit) -> Unit)? =
        null

    fun start(
        container: ViewGroup,
        inflater: LayoutInflater,
        config: AndroidNAConfig,
        ads: List<Any?>,
        layoutResId: Int,
        durations: List<Long>? = null, // config durations
        shimmer: View? = null,
        onAdChanged: ((Int, Long, Int, () -> Unit) -> Unit)? = null
    ) {
        // Assigned before stop() so that stop() clears this container. stop() also nulls
        // onAdChanged, so the new listener must be stored afterwards.
        this.container = container
        stop()

        this.inflater = inflater
        this.config = config

        // 🔹 Remove nulls from ads list
        this.ads = ads.filterNotNull()
        this.shimmer = shimmer
        this.onAdChanged = onAdChanged
        this.layoutResId = layoutResId
        this.durations = durations

        currentIndex = 0
        showNext()
    }

    private fun showNext() {
        val total = ads.size
        // With an empty list, or after the last ad, this returns without clearing the container,
        // so the last ad stays shown.
        if (currentIndex >= total) {
            Logger.d("SequenceAdDisplayer", "All ads shown — stopping sequence.")
            return
        }

        container.removeAllViews()
        shimmer?.visibility = View.GONE

        val ad = ads[currentIndex]
        // The id is matched to the ad by position. When there are fewer ids than ads it is null,
        // and no displayed or closed callback is sent.
        val adUnitId = config.adUnitIds.getOrNull(currentIndex)
        val adView =
            inflater.inflate(layoutResId, container, false) ?: run {
                Logger.e("SequenceAdDisplayer", "Failed to inflate layoutResId=$layoutResId")
                return
            }

        AdViewBinderUniversal.bind(
            context = container.context,
            container = adView,
            ad = ad
        )

        container.addView(adView)

        val closeButton: ImageView? = adView.findViewById(R.id.ad_close_button)
        closeButton?.visibility = View.GONE
        closeButton?.setOnClickListener {
            adUnitId?.let { callback.onAdClosed(it) }
            container.removeAllViews()
        }

        adUnitId?.let { callback.onAdDisplayed(it) }

        // 🔹 Duration management, falling back to 5 seconds
        val displayDuration = durations?.getOrNull(currentIndex) ?: 5000L

        // 🔹 Let the listener advance to the next ad when it is done
        val shownStep = ++step
        onAdChanged?.invoke(currentIndex, displayDuration, total) {
            // Runs only when the listener calls next while this ad is still the current one.
            // Without a listener the first ad stays until stop().
            if (shownStep != step) return@invoke
            currentIndex++
            showNext()
        }
    }

    fun stop() {
        if (::container.isInitialized) {
            container.removeAllViews()
        }
        currentIndex = 0
        step++
        onAdChanged = null
    }
}
