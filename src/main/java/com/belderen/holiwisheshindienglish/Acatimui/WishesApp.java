/*
 * Runs once at app start, before any activity. It loads three typefaces from the assets into
 * Utils' static fields, which the screens use for their text, starts the Mobile Ads SDK, and
 * records in Utils whether one package is installed.
 */
package com.belderen.holiwisheshindienglish.Acatimui;

import android.app.Application;
import android.graphics.Typeface;

import com.belderen.holiwisheshindienglish.util.Utils;
import com.google.android.gms.ads.MobileAds;

public class WishesApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Utils.fontRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/finhr.ttf");
        Utils.fontBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/finmb.otf");
        Utils.fontHeading = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/finhb.ttf");

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);

        try {
            // Any exception from the check is dropped, which leaves the field at its previous
            // value.
            Utils.whatsAppInstalled = Utils.isAppInstalled(getApplicationContext(), "com.whatsapp");
        } catch (Exception e){
            // ignore
        }
    }
}
