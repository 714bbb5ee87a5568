// Stand-in for the Google Mobile Ads SDK's callback of an interstitial's load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /** The ad was loaded. */
    public void onAdLoaded(InterstitialAd ad) {
    }
}
