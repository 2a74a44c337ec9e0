/*
 * Renders native ads into caller-supplied ViewGroups. Each method inflates a layout whose root
 * must be a NativeAdView, binds the ad, and hides a close button until a delay passes. Tapping the
 * button empties the container and reports onAdClosed. showSingle handles one NativeAd, and
 * showMultiple pairs map entries with containers by position.
 */
package com.zalnevik.aar.ads.core.display

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.ui.AdViewBinder
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class ContainerAdDisplayer(
    private val callback: AdCallbackListener,
) {
    fun showSingle(
        container: ViewGroup,
        inflater: LayoutInflater,
        ad: NativeAd,
        layoutResId: Int,
        duration: Long,
        adUnit: String? = null,
        shimmer: View? = null,
    ): Boolean {
        // The container is cleared and the shimmer hidden before inflation. If the cast below then
        // fails, the method returns false and leaves the container empty.
        container.removeAllViews()
        shimmer?.visibility = View.GONE

        val adView = inflater.inflate(layoutResId, container, false) as? NativeAdView ?: return false

        AdViewBinder.bind(ad, adView)

        val closeBtn = adView.findViewById<View>(R.id.ad_close_button)
        closeBtn?.visibility = View.GONE
        closeBtn?.setOnClickListener {
            container.removeAllViews()

            if (adUnit != null) callback.onAdClosed(adUnit)
        }

        // Posted so it runs after addView below, and only when an ad unit was given.
        container.post {
            if (adUnit != null) {
                callback.onAdDisplayed(adUnit)
            }
        }

        // duration is in milliseconds, for example 3000 shows the button after three seconds. Zero
        // or less keeps the close button hidden.
        if (duration > 0L) container.postDelayed({ closeBtn?.visibility = View.VISIBLE }, duration)

        container.addView(adView)
        container.visibility = View.VISIBLE

        return true
    }

    fun showMultiple(
        containers: List<ViewGroup>,
        inflater: LayoutInflater,
        ads: Map<String, Any>,
        layoutResId: Int,
        duration: Long,
        shimmer: View? = null,
    ): Boolean {
        if (ads.isEmpty() || containers.isEmpty()) return false

        // Entries are taken in map iteration order. With 3 ads and 2 containers, the third ad is
        // ignored. With 1 ad and 3 containers, only the first container is filled.
        val assigned = ads.entries.take(containers.size)
        if (assigned.isEmpty()) return false

        assigned.forEachIndexed { index, (adUnit, ad) ->
            val container = containers[index]

            container.removeAllViews()
            shimmer?.visibility = View.GONE

            // A non-NativeAdView layout skips this pair after its container was already cleared,
            // and the method still returns true.
            val adView = inflater.inflate(layoutResId, container, false) as? NativeAdView ?: return@forEachIndexed
            // Ad values are untyped here and are bound through AdViewBinderUniversal with the
            // container's context.
            AdViewBinderUniversal.bind(container.context, adView, ad)
            container.addView(adView)

            // ---- CLOSE BUTTON ----
            val closeBtn = adView.findViewById<ImageView>(R.id.ad_close_button)
            closeBtn?.visibility = View.GONE
            closeBtn?.setOnClickListener {
                container.removeAllViews()
                callback.onAdClosed(adUnit)
            }

            // Unlike showSingle, this is reported synchronously, and the ad unit always comes from
            // the map key.
            callback.onAdDisplayed(adUnit)

            if (duration > 0) {
                container.postDelayed({
                    adView.findViewById<ImageView>(R.id.ad_close_button)?.visibility = View.VISIBLE
                }, duration)
            }
        }

        return true
    }
}
