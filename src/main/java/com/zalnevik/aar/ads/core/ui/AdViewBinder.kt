/*
 * Fills a Google Mobile Ads NativeAdView from a NativeAd. Each child view is looked up by id and
 * skipped if absent; found views get their text or image, are registered as the matching asset
 * view, and are hidden when that asset is null or empty. Media content is attached to the
 * MediaView, which is resized to the media border container after layout. A blurred background is
 * then picked from the video flag, the main image, the icon or a bundled drawable. setNativeAd
 * runs only after every asset view is assigned. The private helpers blur a bitmap with
 * RenderEffect on Android 12 and later, or with RenderScript on older versions.
 */
package com.zalnevik.aar.ads.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalnevik.aar.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import jp.wasabeef.glide.transformations.BlurTransformation

object AdViewBinder {

    /**
     * Alpha given to the background image in every successful branch, so the image stays nearly
     * opaque.
     */
    private const val BACKGROUND_ALPHA = 0.95f

    fun bind(ad: NativeAd, adView: NativeAdView) {

        // -------- Headline --------
        adView.findViewById<TextView?>(R.id.ad_headline)?.let { tv ->
            tv.text = ad.headline
            adView.headlineView = tv
        }

        // -------- Body --------
        adView.findViewById<TextView?>(R.id.ad_body)?.let { tv ->
            tv.text = ad.body
            adView.bodyView = tv
            tv.visibility = if (ad.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // -------- Description --------
        adView.findViewById<TextView?>(R.id.ad_description)?.let { tv ->
            val desc = ad.body ?: ad.store ?: ad.price ?: ad.advertiser
            tv.text = desc
            tv.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            // This also assigns bodyView, so when both ad_body and ad_description exist, the
            // description view replaces the body view as the registered body asset.
            adView.bodyView = tv
        }

        // -------- CTA --------
        adView.findViewById<Button?>(R.id.ad_call_to_action)?.let { btn ->
            btn.text = ad.callToAction
            adView.callToActionView = btn
            btn.visibility = if (ad.callToAction.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Clickable and focusable follow visibility, so a hidden button takes no input.
            btn.isClickable = btn.visibility == View.VISIBLE
            btn.isFocusable = btn.visibility == View.VISIBLE
        }

        // -------- Icon --------
        adView.findViewById<ImageView?>(R.id.ad_app_icon)?.let { icon ->
            adView.iconView = icon
            // A missing icon or a null drawable hides the icon view instead of leaving a stale
            // image.
            val d = ad.icon?.drawable
            if (d != null) {
                icon.setImageDrawable(d)
                icon.visibility = View.VISIBLE
            } else icon.visibility = View.GONE
        }

        // -------- Advertiser --------
        adView.findViewById<TextView?>(R.id.ad_advertiser)?.let { tv ->
            adView.advertiserView = tv
            tv.text = ad.advertiser
            tv.visibility = if (ad.advertiser.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // -------- Ad Choices Icon --------
        adView.findViewById<FrameLayout?>(R.id.ad_choices_container)?.let { clc ->
            val adChoices = AdChoicesView(adView.context)
            // Clearing first keeps rebinds of the same view from stacking several AdChoicesView
            // instances.
            clc.removeAllViews()
            clc.addView(adChoices)
            adView.adChoicesView = adChoices
        }

        // --------------------------------------------------------
        // MEDIA VIEW
        // --------------------------------------------------------
        val mediaView = adView.findViewById<MediaView?>(R.id.ad_media)
        // The view is assigned even when it is null or the ad has no media.
        adView.mediaView = mediaView

        ad.mediaContent?.let { mc ->

            mediaView?.let { mv ->
                mv.mediaContent = mc

                // Only images are stretched to fill with FIT_XY, which drops their aspect ratio;
                // video keeps the SDK's scaling.
                if (!mc.hasVideoContent()) {
                    mv.setImageScaleType(ImageView.ScaleType.FIT_XY)
                }

                // Size the media view to the border container once laid out
                mv.post {
                    // post defers this until after a layout pass, so the sizes read here are
                    // measured. Without media_border, the media view keeps its own size.
                    val border = adView.findViewById<FrameLayout?>(R.id.media_border)
                    val w = border?.width ?: mv.width
                    val h = border?.height ?: mv.height

                    // The new params replace the old ones outright. For example, a 1080 by 608
                    // pixel border makes the media view exactly 1080 by 608, and any XML margins
                    // or gravity are lost.
                    mv.layoutParams = FrameLayout.LayoutParams(w, h)

                    Log.d(
                        "MediaAspect",
                        "✅ ${if (mc.hasVideoContent()) "Video" else "Image"} forced to: $w x $h"
                    )
                }


            }

        } ?: run {
            // An ad with no media content hides the media view.
            mediaView?.visibility = View.GONE
        }

        // -------- Background Blur --------
        adView.findViewById<ImageView?>(R.id.img_background)?.let { bg ->

            // Prevent touch interception from background image
            bg.isClickable = false
            bg.isFocusable = false
            // The decorative background is kept out of the accessibility tree.
            bg.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            try {
                // Load blurred background
                when {
                    // Video ads get no image behind them, only black at 0.95 alpha.
                    ad.mediaContent?.hasVideoContent() == true -> {
                        bg.setImageDrawable(null)
                        bg.setBackgroundColor(Color.BLACK)
                        bg.alpha = BACKGROUND_ALPHA
                        bg.visibility = View.VISIBLE
                    }

                    ad.mediaContent?.mainImage != null -> {
                        // Glide loads asynchronously. BlurTransformation(25, 3) blurs with radius
                        // 25 after downsampling by 3.
                        Glide.with(adView.context)
                            .load(ad.mediaContent!!.mainImage!!)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                            .into(bg)
                        bg.alpha = BACKGROUND_ALPHA
                        bg.visibility = View.VISIBLE
                    }

                    ad.icon?.drawable != null -> {
                        Glide.with(adView.context)
                            .load(ad.icon!!.drawable!!)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                            .into(bg)
                        bg.alpha = BACKGROUND_ALPHA
                        bg.visibility = View.VISIBLE
                    }

                    else -> {
                        // The bundled drawable is the last resort and gets a lighter radius of 20.
                        Glide.with(adView.context)
                            .load(R.drawable.ad_png)          // default drawable background
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(20, 3)))
                            .into(bg)
                        bg.alpha = BACKGROUND_ALPHA
                        bg.visibility = View.VISIBLE
                    }
                }

            } catch (e: Exception) {
                // This catches only failures thrown while the request is being set up; a later
                // asynchronous Glide load failure does not reach here. 0x80000000 is
                // half-transparent black, and alpha 1 leaves that colour's own transparency as the
                // only dimming.
                bg.setImageDrawable(null)
                bg.setBackgroundColor(0x80000000.toInt())   // semi-transparent black
                bg.alpha = 1f
                bg.visibility = View.VISIBLE
            }
        }

        // -------- Media Border --------
        adView.findViewById<FrameLayout?>(R.id.media_border)?.let { border ->

            // allow touching background
            border.isClickable = false
            border.isFocusable = false

        }

        // -------- Bottom Section --------
        adView.findViewById<LinearLayout?>(R.id.bottom_section)?.let { bottom ->
            bottom.isClickable = true
            // The bottom section takes clicks but not focus.
            bottom.isFocusable = false
        }

        // -------- Link Ad --------
        adView.setNativeAd(ad)

        // -------- Log Ad Source --------
        logAdSource(ad)
    }

    /**
     * Logs the ad source and flags FAN ads
     */
    private fun logAdSource(ad: NativeAd) {
        try {
            // responseInfo or the adapter class name may be null; in that case the log shows
            // "null" and the check below is false.
            val source = ad.responseInfo?.mediationAdapterClassName
            Log.d("AdViewBinder", "Ad Source: $source")
            if (source?.contains("facebook", ignoreCase = true) == true) {
                Log.d("AdViewBinder", "⚠️ FAN ad detected")
            }
        } catch (e: Exception) {}
    }

    // --------------------------------------------------------------------
    // BACKGROUND BLUR (blur bitmap, then apply alpha)
    // --------------------------------------------------------------------
    private fun setBlurredBackground(
        targetView: ImageView,
        context: Context,
        original: Bitmap,
        alpha: Float = 0.7f
    ) {
        try {
            // On API 31 and later, the blur is a draw-time effect on the view and the bitmap is
            // unchanged. Below that, the bitmap itself is blurred.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                targetView.setImageBitmap(original)
                targetView.setRenderEffect(
                    RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP)
                )
            } else {
                targetView.setImageBitmap(blurBitmapCompat(context, original, 20f))
            }

            targetView.alpha = alpha
            targetView.visibility = View.VISIBLE

        } catch (e: Exception) {
            // Any failure hides the view instead of showing an unblurred image.
            targetView.visibility = View.GONE
        }
    }

    // --------------------------------------------------------------------
    // Android < 12 RenderScript blur
    // --------------------------------------------------------------------
    private fun blurBitmapCompat(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        try {
            val rs = RenderScript.create(context)
            val input = Allocation.createFromBitmap(rs, bitmap)
            val output = Allocation.createTyped(rs, input.type)

            // U8_4 matches four-byte pixels. ScriptIntrinsicBlur accepts radii up to 25, so the 20
            // passed above fits.
            val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setRadius(radius)
            script.setInput(input)
            script.forEach(output)
            // Writes the result back into the input bitmap, so the caller's bitmap is changed in
            // place.
            output.copyTo(bitmap)

            rs.destroy()
        } catch (e: Exception) {}

        // Always returns the same bitmap object that was passed in, blurred only if every step
        // succeeded.
        return bitmap
    }
}
