/*
 * Reaches CardDetailActivity through Screens.openCard, which opens a category list, taps a row and
 * starts the detail screen from the intent sent, so each test also covers how the id is passed.
 * Setting interstitialAd to null makes an action run without waiting for an ad. Ad load and close
 * callbacks are posted to the main looper, so Screens.idle is what delivers them.
 */
package com.belderen.holiwisheshindienglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belderen.holiwisheshindienglish.Acatimui.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {
    @Test
    public void showsTheTitleTheColouredDescriptionAndTheImage() {
        // Row 0 of category 1 is card 1.
        CardDetailActivity detail = Screens.openCard(1, 0);
        assertEquals("Happy Holi", ((TextView) detail.findViewById(R.id.txtItemTitle)).getText().toString());
        Spanned description = (Spanned) ((TextView) detail.findViewById(R.id.txtItemDetail)).getText();
        assertEquals("May the colours of Holi fill your life\nwith joy and laughter.\nHappy Holi!", description.toString());
        // colourOf checks that each coloured span ends exactly where the quoted phrase ends.
        assertEquals(Color.parseColor("#BE0000"), colourOf(description, "colours of Holi"));
        assertEquals(Color.parseColor("#0094FF"), colourOf(description, "joy and laughter"));
        ImageView image = detail.findViewById(R.id.imgDetail);
        assertEquals(View.VISIBLE, image.getVisibility());
        // card_red is the drawable named by the card's Image; the view is visible because
        // ShowImage is set.
        assertEquals(R.drawable.card_red, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareCardSendsTheDrawnCardAsAJpegThroughTheFileProvider() {
        // Row 1 of category 1 is card 2, which is why the file is named 2.jpg.
        CardDetailActivity detail = Screens.openCard(1, 1);
        // Without a loaded ad, the share runs during the click.
        detail.interstitialAd = null;
        detail.findViewById(R.id.txtShareCard).performClick();
        File image = new File(detail.getCacheDir(), "images/2.jpg");
        assertTrue(image.length() > 0);
        // The started activity is a chooser, and its EXTRA_INTENT holds the actual send.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The cache's images directory is served through the file provider's authority under the
        // same path.
        assertEquals("content://com.belderen.holiwisheshindienglish.fileprovider/images/2.jpg", stream.toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.layAppURL).getVisibility());
    }

    @Test
    public void shareOtherSendsTheTextOfACategoryTenCard() {
        CardDetailActivity detail = Screens.openCard(10, 0);
        detail.interstitialAd = null;
        detail.findViewById(R.id.txtShareOther).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The sent text is the title between asterisks, a blank line, the body, a blank line and
        // appsorturl.
        assertEquals("*Holi Message*\n\nLet the colours wash away every worry.\nHave a safe and happy Holi!\n\n"
                + detail.getString(R.string.appsorturl), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyWaitsForTheLoadedAdThenTheNextCopyRunsAtOnce() {
        // Row 2 of category 10 is card 103, and its ad has loaded during openCard's idle.
        CardDetailActivity detail = Screens.openCard(10, 2);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy appends app_url, whereas Share Other appends appsorturl. The ~, $ and ^ marks are
        // copied exactly as they are stored.
        String copied = "Holi Greetings\n\nWishing you and your family a Holi full of ~sweets^, $songs^ and smiles.\n\n"
                + detail.getString(R.string.app_url);

        detail.findViewById(R.id.txtCopy).performClick();
        // Nothing is copied until the ad's close callback runs on the looper.
        assertFalse(clipboard.hasPrimaryClip());
        Screens.idle();
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.msg_text_copied), ShadowToast.getTextOfLatestToast());
        // The ad is used once and cleared, so the second copy below runs during the click.
        assertNull(detail.interstitialAd);

        clipboard.clearPrimaryClip();
        detail.findViewById(R.id.txtCopy).performClick();
        assertEquals(copied, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCopyTappedBeforeTheNewScreensAdLoadsIsNotLostToTheClosedScreensAd() {
        // The first screen is closed before the new one starts, so any ad callback it still has
        // pending must not take over the new screen's copy.
        Screens.openCard(1, 0).onBackPressed();
        // Resumed but not yet drawn: this screen's own ad has not arrived.
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent().putExtra("id", 103)).create().start().resume().get();
        detail.findViewById(R.id.txtCopy).performClick();
        Screens.idle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Holi Greetings\n"));
    }

    @Test
    public void helpOpensTheHelpDialogAndUpClosesTheScreen() {
        CardDetailActivity detail = Screens.openCard(1, 0);
        Toolbar toolbar = detail.findViewById(R.id.my_toolbar);
        // The menu item is taken from the toolbar, so it must exist in the toolbar's inflated
        // menu.
        detail.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_help));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(detail.getString(R.string.help_text)));

        Screens.clickUp(toolbar);
        assertTrue(detail.isFinishing());
    }

    /**
     * Finds the first occurrence of part and returns the colour of the first foreground span
     * touching it. part must be present in the text.
     */
    private static int colourOf(Spanned text, String part) {
        int start = text.toString().indexOf(part);
        ForegroundColorSpan[] spans = text.getSpans(start, start + part.length(), ForegroundColorSpan.class);
        // Checks that the span ends exactly where part ends, so a colour that runs on past the
        // phrase fails.
        assertEquals(start + part.length(), text.getSpanEnd(spans[0]));
        return spans[0].getForegroundColor();
    }
}
