// Stand-in for the Google Mobile Ads SDK's interstitial ad. No ad service is reached: every load
// succeeds, and showing the ad stands for a user who sees it and closes it. Like the SDK, it calls
// back later on the main thread, never inside the call.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

public class c_2 {
    private FullScreenContentCallback callback;

    /** Loads an interstitial and hands it to the callback's b(). */
    public static void e(Context context, String adUnitId, a_2 request, final d loadCallback) {
        final c_2 ad = new c_2();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(ad);
            }
        });
    }

    /** Keeps the callback told when the ad is shown and closed. */
    public void b(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad: it is shown, then closed. */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.d();
                    callback.a();
                }
            }
        });
    }
}
