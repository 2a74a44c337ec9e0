/*
 * Carries an ad unit's paid value, currency, precision type and mediation adapter name.
 */
package com.zalnevik.aar.ads.model

data class NativeAdsInfo(
    val adUnit: String,
    val adValue: Long,
    val currencyCode: String,
    val precisionType: Int,
    val mediationAdapterName: String,
)
