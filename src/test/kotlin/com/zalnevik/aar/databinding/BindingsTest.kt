/*
 * Inflates the generated bindings of the four MREC layouts and checks that each field holds the
 * view with the matching id. It also checks that binding a view that lacks those children fails
 * with an error that names the missing view.
 */
package com.zalnevik.aar.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zalnevik.aar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun theFourMrecBindingsBindTheirLayouts() {
        val b02 = MrecSingle0245BottomBinding.inflate(inflater)
        // The layout's root is itself the native ad view, so both fields hold one object.
        assertSame(b02.root, b02.nativeAdView)
        assertEquals(R.id.ad_advertiser, b02.adAdvertiser.id)
        assertEquals(R.id.fan_media_view, MrecSingle0345BottomBinding.inflate(inflater).fanMediaView.id)
        assertEquals(R.id.ad_choices_media, MrecSingle0445BottomBinding.inflate(inflater).adChoicesMedia.id)
        assertEquals(R.id.ad_body, MrecSingleBgp00200201Bottom35Binding.inflate(inflater).adBody.id)
    }

    @Test
    fun aMissingViewIsNamedInTheError() {
        // An empty FrameLayout has no children, so the lookup of ad_advertiser finds nothing, and
        // bind is expected to throw with that view's full resource name.
        val error = runCatching { MrecSingle0245BottomBinding.bind(FrameLayout(inflater.context)) }.exceptionOrNull()!!
        assertEquals("Missing required view with ID: com.zalnevik.aar:id/ad_advertiser", error.message)
    }
}
