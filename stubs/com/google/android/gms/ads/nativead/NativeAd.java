// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not rebuilt.
// The stand-in's native ad: text assets made from its unit id, a solid-colour icon and main image
// (the colour follows the unit id, so ads of different units look different), one impression with
// its paid event, and clicks reported to the AdListener of the request that loaded it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    /** What the stand-in earns for one impression. */
    static final long IMPRESSION_VALUE_MICROS = 1_000L;

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final Image icon;
    private final MediaContent mediaContent;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean impressionRecorded;

    public NativeAd(Context context, String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
        int colour = Color.HSVToColor(new float[] {Math.floorMod(adUnitId.hashCode(), 360), 0.6f, 0.85f});
        icon = new Image(solid(context, colour, 64, 64));
        mediaContent = new MediaContent(solid(context, colour, 320, 180));
    }

    private static Drawable solid(Context context, int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Served for unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public String getStore() {
        return "Store";
    }

    public String getPrice() {
        return "Free";
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(mediaContent.getMainImage()));
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        adListener = null;
        paidListener = null;
    }

    /** Called when a NativeAdView shows this ad: the first showing is its one impression. */
    void recordImpression() {
        if (impressionRecorded) return;
        impressionRecorded = true;
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(IMPRESSION_VALUE_MICROS, "USD", AdValue.PRECISION_ESTIMATED));
        }
    }

    /** A click on an asset view opens the advertiser's page. */
    void performClick() {
        if (adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        /** The stand-in's images are drawn here, not fetched, so they have no address. */
        public Uri getUri() {
            return null;
        }
    }
}
