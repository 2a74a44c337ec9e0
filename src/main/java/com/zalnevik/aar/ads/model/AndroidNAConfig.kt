/*
 * Maps the JSON key "ids" to a list of ad unit id strings.
 */
package com.zalnevik.aar.ads.model

import com.google.gson.annotations.SerializedName

data class AndroidNAConfig(
    @SerializedName("ids")
    val adUnitIds: List<String> = emptyList()
)
