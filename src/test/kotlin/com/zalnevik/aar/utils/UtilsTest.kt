/*
 * Checks how NetworkDetector maps the adapter that served an ad to a short network name, and how
 * NetworkUtils' internet check follows Host switching the network on and off. The ads are the
 * stub's native ads, built directly, so no request is needed.
 */
package com.zalnevik.aar.utils

import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds an ad with no listener; a null adapter leaves it with no ResponseInfo at all.
     */
    private fun servedBy(adapter: String?) =
        NativeAd(context, "u", adapter?.let { ResponseInfo(it, "r") }, null)

    @Test
    fun networkNameComesFromTheMediationAdapterClass() {
        val networks = mapOf(
            "com.google.ads.mediation.facebook.FacebookMediationAdapter" to "fan",
            "com.google.ads.mediation.admob.AdMobAdapter" to "admob",
            "com.applovin.mediation.ApplovinAdapter" to "applovin",
            "com.google.ads.mediation.unity.UnityMediationAdapter" to "unity",
            "com.mbridge.MintegralMediationAdapter" to "mintegral",
            "com.example.OtherAdapter" to "unknown",
        )
        // The adapter class is the failure message, so a wrong mapping names the adapter it broke
        // on.
        for ((adapter, network) in networks) assertEquals(adapter, network, NetworkDetector.detectNetworkFromGoogle(servedBy(adapter)))
        assertEquals("unknown", NetworkDetector.detectNetworkFromGoogle(servedBy(null)))
        // The Audience Network native ad counts as fan by its type alone, and a plain string
        // counts as unknown.
        assertEquals("fan", NetworkDetector.detectNetworkFromAny(com.facebook.ads.NativeAd()))
        assertEquals("admob", NetworkDetector.detectNetworkFromAny(servedBy("com.google.ads.mediation.admob.AdMobAdapter")))
        assertEquals("unknown", NetworkDetector.detectNetworkFromAny("not an ad"))
    }

    @Test
    fun internetNeedsAnActiveNetworkThatOffersIt() {
        // Robolectric's default network is connected but does not offer internet.
        assertFalse(NetworkUtils.isInternetAvailable(context))
        // Host.online gives the active network internet, and Host.offline takes it away.
        Host.online(context)
        assertTrue(NetworkUtils.isInternetAvailable(context))
        Host.offline(context)
        assertFalse(NetworkUtils.isInternetAvailable(context))
    }
}
