// Stand-in for the Google Mobile Ads SDK's ad request, built by its nested builder.
package com.google.android.gms.ads.v;

public class a_2 {
    public static class a_3 {
        /** Builds the request. */
        public a_2 c() {
            return new a_2();
        }
    }
}
