// Stand-in for the Google Mobile Ads SDK (not served here): the stand-in's ads carry an image, no video.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return (float) mainImage.getIntrinsicWidth() / mainImage.getIntrinsicHeight();
    }

    public float getDuration() {
        return 0f;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
