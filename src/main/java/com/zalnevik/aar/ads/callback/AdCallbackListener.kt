/*
 * Declares the events that the ad displayers report to their host. Most events are keyed by ad
 * unit string; the rest cover aggregate success or failure, full-screen and overlay visibility,
 * paid impression data and banner collapse.
 */
package com.zalnevik.aar.ads.callback

import com.zalnevik.aar.ads.model.NativeAdsInfo

interface AdCallbackListener {
    fun onAdLoaded(adUnit: String)

    fun onAdFailedToLoad(
        adUnit: String,
        error: String,
    )

    fun onAdClicked(adUnit: String)

    fun onAdDisplayed(adUnit: String)

    fun onAdClosed(adUnit: String)

    fun onAllAdsSuccess()

    fun onAllAdsFailed()

    fun onAdDisplayable()

    fun onAdFullScreenDisplayed()

    fun onAdFullScreenClosed()

    fun onAdOverlayDisplayed()

    fun onAdOverlayClosed()

    fun onAdOpened(adUnit: String)

    // OnPaidEvent
    fun onPaidAdImpressionEvent(info: NativeAdsInfo)

    /**
     * Batch form of onPaidAdImpressionEvent that delivers several impression records in one call.
     */
    fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>)

    // Banner
    fun onBannerCollapsed()
}
