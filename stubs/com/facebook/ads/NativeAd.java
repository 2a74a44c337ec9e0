// Stand-in for Meta Audience Network's native ad, which is not served here: an ad service is not
// rebuilt. The project only tells this type apart from Google's native ad.
package com.facebook.ads;

public class NativeAd {
}
