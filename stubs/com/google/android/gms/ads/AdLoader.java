// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not rebuilt.
// A request answers later on the main looper, as the SDK does: a blank unit id fails, any other id
// gets a native ad made from that id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.UUID;

public final class AdLoader {
    /** The stand-in serves every ad itself, as the network without mediation. */
    static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener != null ? builder.adListener : new AdListener() {};
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                adListener.onAdFailedToLoad(
                        new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: blank ad unit id"));
                return;
            }
            NativeAd ad = new NativeAd(context, adUnitId,
                    new ResponseInfo(ADAPTER, UUID.randomUUID().toString()), adListener);
            if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
            adListener.onAdLoaded();
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
