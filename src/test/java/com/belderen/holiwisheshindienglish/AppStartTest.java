/*
 * Resolves the launcher activity from the manifest's launch intent instead of naming a class, then
 * starts it with setup. It runs the main looper and checks the first screen: category 1's two
 * visible cards and the footer with More, the fonts set at startup, and the intro dialog. A second
 * launch in the same test shows no dialog, because the first launch cleared the stored
 * first-launch flag.
 */
package com.belderen.holiwisheshindienglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.belderen.holiwisheshindienglish.Acatimui.WishesApp;
import com.belderen.holiwisheshindienglish.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Starts the app as Android does: the application from the manifest, then the launcher activity
 * that the manifest's MAIN/LAUNCHER intent resolves to, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsCategoryOneAndTheIntroOnTheFirstStartOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher, which
        // would fail the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets posted ad callbacks, layout and drawing run before the screen's texts are read.
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + Screens.texts(activity.getWindow().getDecorView()));
        System.out.println("Dialog: " + Screens.texts(dialog.getWindow().getDecorView()));

        assertEquals(WishesApp.class, app.getClass());
        assertNotNull(Utils.fontRegular);
        assertNotNull(Utils.fontBold);
        assertNotNull(Utils.fontHeading);
        // Only two cards appear because category 1 starts with cards hidden; CardListActivityTest
        // shows that header_count is 2.
        assertEquals(Arrays.asList("Happy Holi", "होली की शुभकामनाएं", "Share App", "Rate App", "More Cards"),
                Screens.texts(activity.findViewById(R.id.list)));
        assertEquals(Arrays.asList(app.getString(R.string.intro_text), "OK"), Screens.texts(dialog.getWindow().getDecorView()));

        // Reset so that any dialog from the second start would become the latest one.
        ShadowDialog.reset();
        Robolectric.buildActivity(launcher, launch).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
