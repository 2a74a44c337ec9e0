// Stand-in for the Google Mobile Ads SDK (not served here): the stand-in has no mediation adapters
// to start, so it is ready as soon as it answers.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{ready, no mediation adapters}";
    }
}
