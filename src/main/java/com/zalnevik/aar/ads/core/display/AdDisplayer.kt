/*
 * Groups one instance of each ad displayer for a screen and shares a single callback among them.
 * Most displayers also receive the activity's Application and the alias. Callers reach the
 * displayers through the public properties. clear resets visible ads and running timers, and
 * destroy calls clear before unregistering the banner displayers.
 */
package com.zalnevik.aar.ads.core.display

import android.app.Activity
import android.app.Application
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.display.banner.BannerAdDisplayer
import com.zalnevik.aar.ads.core.display.collapsed.BannerCollapsedDisplayer
import com.zalnevik.aar.ads.core.display.overlay.OverlayAdDisplayer
import com.zalnevik.aar.ads.core.display.overlay.OverlayCollapseDisplayer
import com.zalnevik.aar.ads.core.display.overlay.OverlayLoadingDisplayer
import com.zalnevik.aar.ads.core.display.overlay.OverlayReloadTimeDisplayer
import com.zalnevik.aar.ads.core.display.sequence.SequenceAdDisplayer

class AdDisplayer(
    callback: AdCallbackListener,
    activity: Activity,
    alias: String,
) {
    /**
     * Only the Application is stored. The Activity is used just during construction.
     */
    private val app: Application = activity.application

    val banner: BannerAdDisplayer = BannerAdDisplayer(callback, app, alias)
    val bannerCollapsed: BannerCollapsedDisplayer = BannerCollapsedDisplayer(callback, app, alias)
    val overlay: OverlayAdDisplayer = OverlayAdDisplayer(callback, app, alias)
    val overlayCollapse: OverlayCollapseDisplayer = OverlayCollapseDisplayer(callback, app, alias)
    val overlayReloadTime: OverlayReloadTimeDisplayer = OverlayReloadTimeDisplayer(callback, app, alias)
    val overlayLoading: OverlayLoadingDisplayer = OverlayLoadingDisplayer(callback, app, alias)
    /**
     * The container and sequence displayers take only the callback, with no context or alias.
     */
    val container: ContainerAdDisplayer = ContainerAdDisplayer(callback)
    internal val sequence: SequenceAdDisplayer = SequenceAdDisplayer(callback)

    /**
     * Hides banner and overlay and stops the sequence and timed overlay displayers.
     * bannerCollapsed and container are not touched here.
     */
    fun clear() {
        banner.hide()
        overlay.hide()
        sequence.stop()
        overlayCollapse.stop()
        overlayReloadTime.stop()
        overlayLoading.stop()
    }

    /**
     * clear runs first, so ads are hidden and timers stopped before the banner displayers
     * unregister.
     */
    fun destroy() {
        this.clear()
        banner.unregister()
        bannerCollapsed.unregister()
    }
}
