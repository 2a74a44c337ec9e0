// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** error is null when the inspector opened and closed normally. */
    void onAdInspectorClosed(AdError error);
}
