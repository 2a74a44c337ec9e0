// Stand-in for the Google Mobile Ads SDK (not served here): the stand-in's requests carry nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
