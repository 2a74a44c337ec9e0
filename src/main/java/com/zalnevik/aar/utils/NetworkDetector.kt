/*
 * Maps a native ad to a short network label: Facebook ads by their type, Google ads by the
 * mediation adapter class name in their response info, and anything else to "unknown".
 */
package com.zalnevik.aar.utils

import com.google.android.gms.ads.nativead.NativeAd

object NetworkDetector {

    /**
     * Detect Ad Network dựa vào responseInfo.mediationAdapterClassName
     */
    fun detectNetworkFromGoogle(nativeAd: NativeAd): String {
        // A missing response info or adapter class name returns "unknown" at once.
        val adapterClass = nativeAd.responseInfo?.mediationAdapterClassName ?: return "unknown"

        // Checks run in order and the first case-insensitive substring match wins, so a class name
        // containing both facebook and admob yields "fan".
        return when {
            adapterClass.contains("facebook", ignoreCase = true) -> "fan"
            adapterClass.contains("admob", ignoreCase = true) -> "admob"
            adapterClass.contains("applovin", ignoreCase = true) -> "applovin"
            adapterClass.contains("unity", ignoreCase = true) -> "unity"
            adapterClass.contains("mintegral", ignoreCase = true) -> "mintegral"
            else -> "unknown"
        }
    }

    /**
     * Detect network từ mọi loại native ads (Google hoặc Facebook)
     */
    fun detectNetworkFromAny(ad: Any): String {
        return when (ad) {
            is com.facebook.ads.NativeAd -> "fan"
            is NativeAd -> detectNetworkFromGoogle(ad)
            else -> "unknown"
        }
    }

}
