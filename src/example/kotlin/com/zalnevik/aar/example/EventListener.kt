/*
 * Turns every AdCallbackListener event into one text line for the sink lambda, so a consumer such
 * as println sees the event name followed by its details. Events with arguments pass them as the
 * payload, and events without arguments send the bare name.
 */
package com.zalnevik.aar.example

import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.model.NativeAdsInfo

/** Hands each ad event on as one line, "name payload", as the engine would receive it. */
class EventListener(private val sink: (String) -> Unit) : AdCallbackListener {
    /**
     * trim removes the space left by an empty payload, so onAllAdsSuccess arrives as
     * "onAllAdsSuccess" with no trailing space.
     */
    private fun event(name: String, payload: String = "") = sink("$name $payload".trim())

    override fun onAdLoaded(adUnit: String) = event("onAdLoaded", adUnit)
    /**
     * Unit and error are joined with a pipe, so the unit is the text before the first pipe.
     */
    override fun onAdFailedToLoad(adUnit: String, error: String) = event("onAdFailedToLoad", "$adUnit|$error")
    override fun onAdClicked(adUnit: String) = event("onAdClicked", adUnit)
    override fun onAdDisplayed(adUnit: String) = event("onAdDisplayed", adUnit)
    override fun onAdClosed(adUnit: String) = event("onAdClosed", adUnit)
    override fun onAllAdsSuccess() = event("onAllAdsSuccess")
    override fun onAllAdsFailed() = event("onAllAdsFailed")
    override fun onAdDisplayable() = event("onAdDisplayable")
    override fun onAdFullScreenDisplayed() = event("onAdFullScreenDisplayed")
    override fun onAdFullScreenClosed() = event("onAdFullScreenClosed")
    override fun onAdOverlayDisplayed() = event("onAdOverlayDisplayed")
    override fun onAdOverlayClosed() = event("onAdOverlayClosed")
    override fun onAdOpened(adUnit: String) = event("onAdOpened", adUnit)
    override fun onPaidAdImpressionEvent(info: NativeAdsInfo) = event("onPaidAdImpressionEvent", info.toString())
    /**
     * Infos are joined with joinToString's default comma-and-space separator, each one written
     * through its toString.
     */
    override fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>) =
        event("onAllPaidAdImpressionEvent", infos.joinToString())
    override fun onBannerCollapsed() = event("onBannerCollapsed")
}
