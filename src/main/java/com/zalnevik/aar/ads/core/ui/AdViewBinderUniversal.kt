package com.zalnevik.aar.ads.core.ui

import android.content.Context
import android.view.View

import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object AdViewBinderUniversal {

    /**
     * Universal native ad binder
     *
     * @param context Context
     * @param container Any View that may be NativeAdView (for GMA)
     * @param ad Either NativeAd from GMA or any other object
     */
    fun bind(context: Context, container: View, ad: Any?) {

        Logger.d("NativeBind", "bind called with ad=$ad")

        // A missing ad hides the container before any type check.
        if (ad == null) {
            // Ad not loaded -> hide container
            Logger.d("NativeBind", "ad is null → hiding container")
            container.visibility = View.GONE
            return
        }

        // The container must itself be a NativeAdView; otherwise it is hidden even for a valid
        // NativeAd.
        val nativeAdView = container as? NativeAdView
        if (nativeAdView == null) {
            Logger.d("NativeBind", "Container is not NativeAdView → hiding")
            container.visibility = View.GONE
            return
        }

        when (ad) {
            is NativeAd -> {
                // Google Native Ad -> bind
                Logger.d("NativeBind", "Google NativeAd detected")
                // This path never sets the container VISIBLE, so one hidden by an earlier call
                // stays hidden.
                AdViewBinder.bind(ad, nativeAdView)
            }
            else -> {
                // Unsupported ad type -> hide container
                Logger.d("NativeBind", "Unknown ad type → hiding container")
                container.visibility = View.GONE
            }
        }
    }
}
