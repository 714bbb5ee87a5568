/*
 * Static helpers shared by the screens: typefaces and the current category held in static fields,
 * HTML formatting, OK-only dialogs, and two boolean flags in the private "settings" preferences.
 * It also copies text to the clipboard and checks whether a package is installed. The static
 * fields last for the process; the fonts stay null until assigned elsewhere, which AppStartTest
 * checks after launch.
 */
package com.belderen.holiwisheshindienglish.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;

import com.belderen.holiwisheshindienglish.R;

public class Utils {
    /**
     * Null until assigned; card rows and other screens read these directly.
     */
    public static Typeface fontRegular;
    public static Typeface fontBold;
    public static Typeface fontHeading;
    /** The category id of the card shown in the detail screen. */
    public static int appMode = 1;
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.belderen.holiwisheshindienglish";
    /**
     * False until assigned.
     */
    public static boolean whatsAppInstalled;

    private static final String PREFS = "settings";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String EMPTY_STATE = "empty_state";

    public static void applyTheme(Activity activity) {
        // setTheme only takes effect for views inflated afterwards, so this must run before
        // setContentView.
        activity.setTheme(R.style.AppTheme);
    }

    /** The text read as HTML; a null text gives an empty one. */
    public static Spanned formatText(String text) {
        // Html.fromHtml collapses plain newlines, so line breaks in stored text must come from
        // tags.
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void showHelp(Context context) {
        showMessage(context, R.string.help_text);
    }

    public static void showIntro(Context context) {
        showMessage(context, R.string.intro_text);
    }

    /**
     * A null listener on OK simply lets the dialog close itself.
     */
    private static void showMessage(Context context, int textId) {
        new AlertDialog.Builder(context)
                .setMessage(textId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstLaunch(false) is stored.
        return prefs(context).getBoolean(FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch, Context context) {
        prefs(context).edit().putBoolean(FIRST_LAUNCH, firstLaunch).apply();
    }

    /** True while no card of the shown category is hidden. */
    public static boolean isEmptyState(Context context) {
        // Defaults to false, so the footer's More item shows until the flag is set.
        return prefs(context).getBoolean(EMPTY_STATE, false);
    }

    public static void setEmptyState(boolean emptyState, Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate isEmptyState call sees the new value.
        prefs(context).edit().putBoolean(EMPTY_STATE, emptyState).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Every flag lives in this one private file.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled with the app name and holds the text unformatted.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package, or one this app cannot see, both report false.
            return false;
        }
    }
}
