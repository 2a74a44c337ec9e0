package com.zalnevik.aar.ads.core.load

import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The batch results of preloadAll and which units it requests again. A blank unit id fails. */
@RunWith(RobolectricTestRunner::class)
class AdPreloaderTest {
    private val events = mutableListOf<String>()
    private val context = RuntimeEnvironment.getApplication()
    private val preloader =
        AdPreloader(
            onLoaded = { events += "loaded $it" },
            onFailed = { unit, _ -> events += "failed $unit" },
            onAdDisplayable = { events += "displayable" },
            onAllFailed = { events += "allFailed" },
            onAllSuccess = { events += "allSuccess" },
        )

    private fun preloadAll(vararg units: String): List<String> {
        events.clear()
        preloader.preloadAll(context, AndroidNAConfig(units.toList()))
        Host.idle()
        return events.filter { !it.startsWith("loaded") && !it.startsWith("failed") }
    }

    @Test
    fun theBatchResultFollowsHowManyUnitsLoaded() {
        assertEquals(listOf("allSuccess", "displayable"), preloadAll("a", "b"))
        preloader.clearAll()
        assertEquals(listOf("displayable"), preloadAll("a", ""))
        preloader.clearAll()
        assertEquals(listOf("allFailed"), preloadAll("", " "))
    }

    @Test
    fun onlyFailedOrUnknownUnitsAreRequestedAgainUntilStatesAreReset() {
        preloadAll("a", "")
        preloadAll("a", "")
        assertEquals(listOf("failed "), events.filter { it.startsWith("loaded") || it.startsWith("failed") })

        preloader.resetAllStates()
        preloadAll("a", "b")
        assertEquals(listOf("loaded a", "loaded b"), events.filter { it.startsWith("loaded") })
    }

    @Test
    fun withNothingToRequestTheCacheDecidesTheResult() {
        preloadAll("a", "b")
        assertEquals(listOf("allSuccess"), preloadAll("a", "b"))
        preloader.preloadedAds.remove("b")
        assertEquals(listOf("displayable"), preloadAll("a", "b"))
        preloader.preloadedAds.clear()
        assertEquals(listOf("allFailed"), preloadAll("a", "b"))
    }
}
