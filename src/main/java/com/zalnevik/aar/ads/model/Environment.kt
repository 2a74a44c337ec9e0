/*
 * Names the build environments; DEBUG switches the full-screen activity to demo ads.
 */
package com.zalnevik.aar.ads.model

enum class Environment {
    DEBUG,
    STAGING,
    RELEASE
}
