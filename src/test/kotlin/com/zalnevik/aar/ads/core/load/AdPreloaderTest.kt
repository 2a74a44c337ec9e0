/*
 * Checks how AdPreloader reports a batch and decides which units to request, with callbacks that
 * each append one line to events. The preloadAll helper clears events, runs a batch and, unless
 * answered is false, calls Host.idle before reading the results, then returns only the batch-level
 * lines; loads() gives the per-unit loaded lines. Cached ads and unit states carry over between
 * calls, so steps that need a fresh start call clearAll or resetAllStates first.
 */
package com.zalnevik.aar.ads.core.load

import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The batch results of preloadAll and which units it and preloadOne request again. A blank unit id
 * fails.
 */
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

    private fun preloadAll(vararg units: String, answered: Boolean = true): List<String> {
        events.clear()
        preloader.preloadAll(context, AndroidNAConfig(units.toList()))
        if (answered) Host.idle()
        // Per-unit lines are dropped so the assertion sees only allSuccess, allFailed and
        // displayable, in the order they fired.
        return events.filter { !it.startsWith("loaded") && !it.startsWith("failed") }
    }

    private fun loads() = events.filter { it.startsWith("loaded") }

    @Test
    fun theBatchResultFollowsHowManyUnitsLoaded() {
        assertEquals(listOf("allSuccess", "displayable"), preloadAll("a", "b"))
        preloader.clearAll()
        // The repeated "a" does not stop allSuccess.
        assertEquals(listOf("allSuccess", "displayable"), preloadAll("a", "b", "a"))
        preloader.clearAll()
        // One failing unit beside a loaded one leaves only displayable, with no allSuccess or
        // allFailed.
        assertEquals(listOf("displayable"), preloadAll("a", ""))
        preloader.clearAll()
        // A whitespace-only id fails just like a blank one, so nothing loads and the result is
        // allFailed.
        assertEquals(listOf("allFailed"), preloadAll("", " "))
    }

    @Test
    fun onlyFailedOrUnknownUnitsAreRequestedAgainUntilStatesAreReset() {
        preloadAll("a", "")
        // The second batch requests the failed "" again but not the loaded "a", so the only
        // per-unit line is "failed ".
        preloadAll("a", "")
        assertEquals(listOf("failed "), events.filter { it.startsWith("loaded") || it.startsWith("failed") })

        preloader.resetAllStates()
        // After resetAllStates both units are requested, including "a", which had loaded before.
        preloadAll("a", "b")
        assertEquals(listOf("loaded a", "loaded b"), loads())
    }

    @Test
    fun aUnitWhoseAdWasTakenOutIsRequestedAgainButNotWhileLoading() {
        preloadAll("a", "b")
        preloader.preloadedAds.remove("a")
        events.clear()
        // The second preloadOne("a") comes while the first is still loading and adds nothing, and
        // "b" is still cached, so exactly one load of "a" follows.
        repeat(2) { preloader.preloadOne(context, "a") }
        preloader.preloadOne(context, "b")
        Host.idle()
        assertEquals(listOf("loaded a"), loads())

        preloader.preloadedAds.remove("b")
        // Only the removed "b" is requested, yet the batch still reports allSuccess because "a"
        // comes from the cache.
        assertEquals(listOf("allSuccess", "displayable"), preloadAll("a", "b"))
        assertEquals(listOf("loaded b"), loads())
        assertEquals(setOf("a", "b"), preloader.preloadedAds.keys)
    }

    @Test
    fun answersOutsideTheBatchDoNotMoveItsResult() {
        preloader.preloadOne(context, "c")
        preloader.preloadAll(context, AndroidNAConfig(listOf("a", "b")))
        Host.idle()
        // The single load of "c" raises its own displayable; the batch result waits for "a" and
        // "b" alone and is followed by a second displayable.
        assertEquals(listOf("loaded c", "displayable", "loaded a", "loaded b", "allSuccess", "displayable"), events)

        events.clear()
        preloader.preloadOne(context, "")
        Host.idle()
        // A failing single load reports only its own failure, with no allFailed.
        assertEquals(listOf("failed "), events)
    }

    @Test
    fun withNothingToRequestTheCacheDecidesTheResult() {
        preloadAll("a", "b")
        // Both units are cached, so nothing is requested and the result comes from the cache.
        assertEquals(listOf("allSuccess", "displayable"), preloadAll("a", "b"))
        preloader.preloadedAds.remove("b")
        preloader.preloadOne(context, "b")
        // "b" is still loading and "a" is cached, so the batch reports displayable without any
        // answer arriving.
        assertEquals(listOf("displayable"), preloadAll("a", "b", answered = false))
        preloader.clearAll()
        preloadAll("a", "b", answered = false)
        // After clearAll the first batch leaves both units loading; the second has nothing to
        // request and an empty cache, so it reports allFailed without waiting.
        assertEquals(listOf("allFailed"), preloadAll("a", "b", answered = false))
    }
}
