/*
 * Runs CardListActivity through Screens.startList and checks its rows, row taps, how often an ad
 * interrupts opening a card, the footer actions and the toolbar. Category 10 arrives with its id
 * and an HTML name in the intent. An empty intent shows category 1, where two cards start hidden.
 * Opened cards are read back as the intent the list sends, not as a started screen.
 */
package com.belderen.holiwisheshindienglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belderen.holiwisheshindienglish.Acatimui.CardDetailActivity;
import com.belderen.holiwisheshindienglish.Acatimui.CardListActivity;
import com.belderen.holiwisheshindienglish.util.Database;
import com.belderen.holiwisheshindienglish.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
    /**
     * The name holds HTML tags; the title bar must show it without them.
     */
    private final Intent category10 = new Intent().putExtra("catid", 10).putExtra("catname", "<b>Holi Messages</b>");

    @Test
    public void categoryTenShowsEveryCardUnderItsNameWithoutMore() {
        CardListActivity list = Screens.startList(category10);
        assertEquals("Holi Messages", list.getSupportActionBar().getTitle().toString());
        // No More item appears because category 10 has nothing hidden.
        assertEquals(Arrays.asList("Holi Message", "होली संदेश", "Holi Greetings", "Share App", "Rate App"),
                Screens.texts(list.findViewById(R.id.list)));
    }

    @Test
    public void tappingARowOpensTheCardAtThatRow() {
        CardListActivity list = Screens.startList(category10);
        Screens.clickRow(list, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Row 1 of category 10 is card 102; opening it also records category 10 in Utils.appMode.
        assertEquals(102, opened.getIntExtra("id", -1));
        assertEquals(10, Utils.appMode);
    }

    @Test
    public void theNinthOpenShowsTheLoadedAdAndOpensTheCardWhenItCloses() {
        CardListActivity list = Screens.startList(category10);
        assertNotNull(list.interstitialAd);
        // Each of the first eight opens starts the card during the tap.
        for (int open = 1; open <= 8; open++) {
            Screens.clickRow(list, 0);
            assertNotNull(shadowOf(list).getNextStartedActivity());
        }
        // The ninth open shows the ad instead of starting the card, and the card starts only after
        // the ad's posted close callback runs.
        Screens.clickRow(list, 2);
        assertNull(shadowOf(list).getNextStartedActivity());
        Screens.idle();
        assertEquals(103, shadowOf(list).getNextStartedActivity().getIntExtra("id", -1));
    }

    @Test
    public void moreAfterTheAdShowsEveryCardAndHidesItself() {
        CardListActivity list = Screens.startList(new Intent());
        // In category 1 the footer is row 2, after the two visible cards.
        Screens.row(list, 2).findViewById(R.id.txtMore).performClick();
        Screens.idle();
        // After the ad closes, all four cards are listed and More is gone. The stored count is
        // also cleared, so the change lasts.
        assertEquals(Arrays.asList("Happy Holi", "होली की शुभकामनाएं", "Colours of Love", "रंग बरसे", "Share App", "Rate App"),
                Screens.texts(list.findViewById(R.id.list)));
        assertEquals(0, new Database(list).getHeaderCount(1));
    }

    @Test
    public void moreWithoutAnAdOnlyShowsTheInternetMessage() {
        CardListActivity list = Screens.startList(new Intent());
        // Without an ad, More only shows the internet message, leaving two cards plus the footer
        // and the hidden count still at 2.
        list.interstitialAd = null;
        Screens.row(list, 2).findViewById(R.id.txtMore).performClick();
        Screens.idle();
        assertEquals(list.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(2, new Database(list).getHeaderCount(1));
    }

    @Test
    public void footerSharesTheAppUrlAndOpensTheStorePage() {
        CardListActivity list = Screens.startList(new Intent());
        Screens.row(list, 2).findViewById(R.id.txtShareApp).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(list.getString(R.string.app_url), share.getStringExtra(Intent.EXTRA_TEXT));

        Screens.row(list, 2).findViewById(R.id.txtRateApp).performClick();
        Intent rate = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page as a VIEW intent on Utils.storeUrl.
        assertEquals(Uri.parse(Utils.storeUrl), rate.getData());
    }

    @Test
    public void helpOpensTheHelpDialogAndUpClosesTheScreen() {
        CardListActivity list = Screens.startList(new Intent());
        // Clears any dialog shown at startup, so the latest dialog must come from Help.
        ShadowDialog.reset();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        MenuItem help = toolbar.getMenu().findItem(R.id.action_help);
        list.onOptionsItemSelected(help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(list.getString(R.string.help_text)));

        // Tapping the toolbar's up arrow finishes the list screen.
        Screens.clickUp(toolbar);
        assertTrue(list.isFinishing());
    }
}
