// Stand-in for the Google Mobile Ads SDK's callback of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(AdError adError) {
    }

    /** The ad was shown. */
    public void d() {
    }
}
