/*
 * Marks whether an ad is loading, loaded or has failed to load.
 */
package com.zalnevik.aar.ads.model

enum class AdState {
    LOADING,
    LOADED,
    FAILED
}
