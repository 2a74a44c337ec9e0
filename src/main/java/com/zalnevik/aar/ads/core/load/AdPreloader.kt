package com.zalnevik.aar.ads.core.load

import android.content.Context
import android.util.Log
import com.zalnevik.aar.ads.model.AdState
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.NativeAdsInfo
import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads native ads per ad unit id, tracks each unit's state and cached ad, and reports batch
 * results from preloadAll through the aggregate callbacks.
 */
internal class AdPreloader(
    private val onLoaded: (String) -> Unit,
    private val onFailed: (String, String) -> Unit,
    private val onClicked: ((String) -> Unit)? = null,
    private val onOpened: ((String) -> Unit)? = null,
    private val onClosed: ((String) -> Unit)? = null,
    private val onPaid: ((NativeAdsInfo) -> Unit)? = null,
    private val onAdDisplayable: (() -> Unit)? = null,
    private val onAllFailed: (() -> Unit)? = null,
    private val onAllSuccess: (() -> Unit)? = null,
    private val onAllPaid: ((Array<NativeAdsInfo>) -> Unit)? = null,
    private val onFullScreenDisplayed: (() -> Unit)? = null,
    private val onFullScreenClosed: (() -> Unit)? = null
) {
    fun notifyFullScreenDisplayed() {
        onFullScreenDisplayed?.invoke()
    }

    /**
     * States are reset before the callback, so a preloadAll made from onFullScreenClosed reloads
     * every known unit.
     */
    fun notifyFullScreenClosed() {
        resetAllStates()
        onFullScreenClosed?.invoke()
    }

    val adStates: MutableMap<String, AdState> = mutableMapOf()
    val preloadedAds: MutableMap<String, NativeAd> = mutableMapOf()

    private var loadedCount = 0
    private var finishedCount = 0
    private var totalToLoad = 0
    /** Requests of the current preloadAll batch, one entry each, whose answer has not come yet. */
    private val batchUnits = mutableListOf<String>()
    private val paidInfos = mutableListOf<NativeAdsInfo>()

    /**
     * Skips a unit that is loading, or loaded while its ad is still cached. A FAILED or unknown
     * unit, or a loaded one whose ad was taken out of preloadedAds, is requested again.
     */
    fun preloadOne(context: Context, adUnit: String) {
        val status = adStates[adUnit]
        if (status == AdState.LOADING || status == AdState.LOADED && adUnit in preloadedAds) return
        adStates[adUnit] = AdState.LOADING
        // On success, the previous cached ad for the unit is destroyed before the new one replaces
        // it.
        loadAd(context, adUnit) { ad ->
            preloadedAds[adUnit]?.destroy()
            preloadedAds[adUnit] = ad
        }
    }


    /**
     * Counters restart for each batch, and only the answers to this batch's requests move them.
     * Only units with no state, FAILED, or loaded but no longer cached are requested, so loading
     * or cached units are not counted in totalToLoad.
     */
    fun preloadAll(context: Context, config: AndroidNAConfig) {
        loadedCount = 0
        finishedCount = 0
        paidInfos.clear()

        val idsToLoad = config.adUnitIds.filter { id ->
            adStates[id] == null || adStates[id] == AdState.FAILED ||
                adStates[id] == AdState.LOADED && id !in preloadedAds
        }


        Log.d("AdPreloader", "🟢 preloadAll: idsToLoad=$idsToLoad")

        totalToLoad = idsToLoad.size
        batchUnits.clear()
        batchUnits += idsToLoad

        // With nothing to request, the result is judged from the cache alone. With 3 configured
        // ids, 3 cached gives onAllSuccess and onAdDisplayable as checkFinish does when all
        // loaded, 1 gives onAdDisplayable and 0 gives onAllFailed.
        if (totalToLoad == 0) {
            when {
                preloadedAds.isEmpty() -> onAllFailed?.invoke()
                preloadedAds.size == config.adUnitIds.size -> {
                    onAllSuccess?.invoke()
                    onAdDisplayable?.invoke()
                }
                else -> onAdDisplayable?.invoke()
            }

            if (paidInfos.isNotEmpty()) {
                onAllPaid?.invoke(paidInfos.toTypedArray())
                paidInfos.clear()
            }
            return
        }

        idsToLoad.forEach { id ->
            adStates[id] = AdState.LOADING

            loadAd(context, id) { ad ->
                preloadedAds[id]?.destroy()
                preloadedAds[id] = ad
            }
        }
    }

    internal fun loadAd(context: Context, adUnit: String, onSuccess: (NativeAd) -> Unit) {
        Log.d("AdPreloader", "▶️ Start loading ad: $adUnit")

        val adLoader =
            AdLoader.Builder(context, adUnit).forNativeAd { nativeAd ->
                Log.d("AdPreloader", "✅ NativeAd loaded for $adUnit")

                logNativeAdInfo(adUnit, nativeAd)
                onLoaded(adUnit)
                // Counted before checkFinish so that this load is included when the batch result
                // is judged. A load outside the batch, such as preloadOne's, is not counted.
                val inBatch = batchUnits.remove(adUnit)
                if (inBatch) loadedCount++
                adStates[adUnit] = AdState.LOADED

                // Each paid event is reported at once through onPaid and is also collected for
                // onAllPaid.
                nativeAd.setOnPaidEventListener { adValue ->
                    val responseInfo = nativeAd.responseInfo
                    val adapterClassName =
                        responseInfo?.mediationAdapterClassName ?: "unknown"

                    val info =
                        NativeAdsInfo(
                            adUnit = adUnit,
                            adValue = adValue.valueMicros,
                            currencyCode = adValue.currencyCode,
                            precisionType = adValue.precisionType,
                            mediationAdapterName = adapterClassName
                        )

                    paidInfos += info
                    Log.d("AdPreloader", "💰 onPaid event for $adUnit, value=${adValue.valueMicros}")
                    onPaid?.invoke(info)
                }

                // The ad is cached before checkFinish, so the aggregate callbacks already find it
                // in preloadedAds.
                onSuccess(nativeAd)
                checkFinish(lone = !inBatch, loaded = true)
            }.withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Logger.d("AdsBridge", "onAdLoaded called for adUnit=$adUnit")
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.w("AdPreloader", "❌ Failed to load $adUnit: ${error.message}")
                    onFailed(adUnit, error.toString())
                    // FAILED lets a later preloadAll or preloadOne request this unit again.
                    adStates[adUnit] = AdState.FAILED
                    checkFinish(lone = !batchUnits.remove(adUnit))
                }

                override fun onAdOpened() {
                    Log.d("AdPreloader", "📂 Ad opened for $adUnit")
                    onOpened?.invoke(adUnit)
                }

                override fun onAdClicked() {
                    Log.d("AdPreloader", "🖱️ Ad clicked for $adUnit")
                    onClicked?.invoke(adUnit)
                }

                override fun onAdClosed() {
                }
            }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Runs once per finished request. When finishedCount reaches totalToLoad of 3, all 3 loaded
     * fires onAllSuccess and onAdDisplayable, 1 loaded fires only onAdDisplayable, and 0 loaded
     * fires only onAllFailed. An answer outside the batch (lone) moves no counter and judges no
     * batch: a loaded one fires only onAdDisplayable. Either way the paid events collected so far
     * are handed on.
     */
    private fun checkFinish(lone: Boolean, loaded: Boolean = false) {
        if (!lone) finishedCount++
        if (lone || finishedCount >= totalToLoad) {
            if (lone) {
                if (loaded) onAdDisplayable?.invoke()
            } else if (loadedCount == totalToLoad) {
                onAllSuccess?.invoke()
            } else if (loadedCount == 0) {
                onAllFailed?.invoke()
            }

            if (!lone && loadedCount > 0) {
                onAdDisplayable?.invoke()
            }

            if (paidInfos.isNotEmpty()) {
                onAllPaid?.invoke(paidInfos.toTypedArray())
                paidInfos.clear()
            }
        }
    }

    /** Marks every known ad unit as reloadable and drops cached ads */
    fun resetAllStates() {
        // Units are kept as FAILED rather than removed, and cached ads are dropped without
        // destroy(), unlike clearAll().
        Log.d(
            "AdPreloader",
            "⚡ resetAllStates() called. Keys=${adStates.keys}, preloadedAds=${preloadedAds.keys}"
        )

        // 1️⃣ Allow all previously loaded ads to reload
        adStates.keys.forEach { adUnit ->
            adStates[adUnit] = AdState.FAILED
        }

        // 2️⃣ Clear cached preloaded ads
        preloadedAds.clear()

        Log.d(
            "AdPreloader",
            "✅ resetAllStates() finished. Keys now=${adStates.keys}, preloadedAds=${preloadedAds.keys}"
        )
    }

    /** Destroy & clear all preloaded ads */
    fun clearAll() {
        // Each ad is destroyed before the map is cleared. Removing the states makes every unit
        // count as new for preloadAll.
        preloadedAds.values.forEach { it.destroy() }
        preloadedAds.clear()
        adStates.clear() // remove all states completely
    }

    private fun logNativeAdInfo(
        adUnit: String,
        nativeAd: NativeAd
    ) {
        Logger.d("AdPreloader", "------ NativeAd Info for $adUnit ------")
        Logger.d("AdPreloader", "Headline: ${nativeAd.headline}")
        Logger.d("AdPreloader", "Body: ${nativeAd.body}")
        Logger.d("AdPreloader", "CallToAction: ${nativeAd.callToAction}")
        Logger.d("AdPreloader", "Advertiser: ${nativeAd.advertiser}")
        Logger.d("AdPreloader", "Store: ${nativeAd.store}")
        Logger.d("AdPreloader", "Price: ${nativeAd.price}")
        Logger.d("AdPreloader", "Icon: ${nativeAd.icon?.uri}")
        Logger.d("AdPreloader", "Images count: ${nativeAd.images?.size ?: 0}")
        nativeAd.mediaContent?.let {
            Logger.d("AdPreloader", "Has Video Content: ${it.hasVideoContent()}")
            Logger.d("AdPreloader", "Aspect ratio: ${it.aspectRatio}")
            Logger.d("AdPreloader", "Duration: ${it.duration}")
        } ?: Logger.d("AdPreloader", "No media content")
        val responseInfo = nativeAd.responseInfo
        Logger.d("AdPreloader", "Mediation Adapter: ${responseInfo?.mediationAdapterClassName}")
        Logger.d("AdPreloader", "Response Info: ${responseInfo?.responseId}")
        Logger.d("AdPreloader", "--------------------------------------")
    }
}
