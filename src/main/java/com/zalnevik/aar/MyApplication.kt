/*
 * Initializes the Mobile Ads SDK at process start with an empty completion callback, then sets a
 * fixed list of test device IDs as the global ad request configuration.
 */
package com.zalnevik.aar

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}

        val testDeviceIds =
            listOf(
                "D1C9A7C95CE561B2F5735D44CD7DAFB7",
                "9C7A2799F59D494CE0115E802C340D2B",
            )
        val configuration =
            RequestConfiguration
                .Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
        // Runs in Application.onCreate, so the configuration is set before any activity starts.
        MobileAds.setRequestConfiguration(configuration)
    }
}
