// Stand-in for the Google Mobile Ads SDK's callback of an interstitial's load.
package com.google.android.gms.ads.v;

import com.google.android.gms.ads.LoadAdError;

public abstract class d {
    /** The ad failed to load. */
    public void a(LoadAdError adError) {
    }

    /** The ad was loaded. */
    public void b(c_2 ad) {
    }
}
