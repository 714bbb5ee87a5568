// Stand-in for the Google Mobile Ads SDK's ad request, built by its nested builder.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
