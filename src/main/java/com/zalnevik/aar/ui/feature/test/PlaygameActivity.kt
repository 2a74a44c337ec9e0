/*
 * Shows a click-counter screen while AdsManager auto-rotates the aliasBanner banner with
 * layout_native_banner_custom and the value 4000. Going back hides the aliasIns3 overlay first,
 * and onDestroy hides it again and stops the banner.
 */
package com.zalnevik.aar.ui.feature.test

import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.core.AdsManager

class PlaygameActivity : AppCompatActivity() {

    private lateinit var btnCount: Button
    private var clickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playgame)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AdsManager.hideOverlayAd("aliasIns3", this@PlaygameActivity)
                    // Disable this callback so the dispatcher falls through to the default back handling
                    isEnabled = false
                    // This now reaches the next enabled handler or the default, which finishes the
                    // activity; had the callback stayed enabled, this call would come straight
                    // back into it.
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )

        AdsManager.startAutoRotateBanner(
            "aliasBanner",
            this,
            "layout_native_banner_custom",
            4000
        )

        btnCount = findViewById(R.id.btnCount)
        btnCount.setOnClickListener {
            clickCount++
            btnCount.text = "Count: $clickCount"
            Log.d("PlaygameActivity", "👉 BtnCount clicked $clickCount times")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including exits that skip the back callback, so the overlay and
        // banner are cleared either way.
        AdsManager.hideOverlayAd("aliasIns3", this)
        AdsManager.hideAutoRotateBanner("aliasBanner")
    }
}
