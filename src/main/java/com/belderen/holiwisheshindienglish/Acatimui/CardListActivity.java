/*
 * Lists the cards of one category, given by the "catid" and "catname" extras, as a RecyclerView
 * whose items are the category's cards followed by one share-and-rate footer, and opens
 * CardDetailActivity for a tapped card. Taps are counted in adCounter; once it passes 8 and an
 * interstitial ad is ready, the ad is shown first and its dismiss callback opens the detail
 * screen. showAdThenRefresh shows an ad and, after it closes, marks the category read and rebuilds
 * the list. pendingAction tells the shared ad callbacks which of these two actions to run.
 */
package com.belderen.holiwisheshindienglish.Acatimui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belderen.holiwisheshindienglish.R;
import com.belderen.holiwisheshindienglish.adapter.CardAdapter;
import com.belderen.holiwisheshindienglish.model.Card;
import com.belderen.holiwisheshindienglish.model.ShareOption;
import com.belderen.holiwisheshindienglish.util.Database;
import com.belderen.holiwisheshindienglish.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends AppCompatActivity {
    private static final String TAG = "Ads";
    public InterstitialAd interstitialAd;
    Context context = this;
    Database database;
    List<Card> cards;
    private RecyclerView recyclerView;
    private AdView adView;
    private int selectedItemId;
    /**
     * -1 opens the detail screen and 7 marks the category read and rebuilds the list; handleAction
     * ignores any other value.
     */
    int pendingAction = 0;
    /**
     * Holds the number of cards placed in items, which is also the index where the footer goes.
     */
    private int headerCount;
    private List<Object> items = new ArrayList<>();
    private int adCounter = 1;
    private CharSequence title;
    private String categoryName;
    private int categoryId = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyTheme(this);

        setContentView(R.layout.activity_card_list);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        title = getTitle();
        // Falls back to category 1 when the intent has no "catid".
        categoryId = getIntent().getIntExtra("catid", 1);
        categoryName = getIntent().getStringExtra("catname");
        loadAds();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utils.formatText(categoryName));


        // The intro shows once, and the flag is then cleared so later launches skip it.
        if (Utils.isFirstLaunch(context)) {
            Utils.showIntro(context);
            Utils.setFirstLaunch(false, context);
        }

        // Must be created before setupList, which reads the cards from it.
        database = new Database(this);
        recyclerView = findViewById(R.id.list);

        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_help:
                Utils.showHelp(context);
                return true;
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Does nothing beyond super, so the list is not rebuilt when the user returns from the
        // detail screen.
        super.onResume();
    }

    private void setupList() {
        this.cards = database.getCards(categoryId);
        // Cleared first so that a rebuild after a refresh does not add the cards a second time.
        items.clear();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        addCards();
        addFooter();
        CardAdapter adapter = new CardAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    private void loadAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.i(TAG, adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        // Kept so that the dismiss handler can reload with this same callback; the
                        // new ad then gets its own full-screen callback, and the chain repeats.
                        final InterstitialAdLoadCallback loadCallback = this;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                // The ad could not show, so the tap acts as it does with no ad.
                                if (pendingAction == 7) {
                                    // interstitialAd is already null at this point, so this only
                                    // shows the no-internet toast and the list is not refreshed.
                                    showAdThenRefresh();
                                } else {
                                    handleAction();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Carry out the action that triggered the ad.
                                handleAction();
                                interstitialAd = null;
                                // Ask for the next ad, which the next refresh or ninth open shows.
                                InterstitialAd.load(CardListActivity.this, getResources().getString(R.string.interstitial),
                                        adRequest, loadCallback);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared on display, so later taps see no ad until the reload in
                                // the dismiss handler finishes.
                                interstitialAd = null;
                            }
                        });
                    }

                });
        adView.loadAd(adRequest);

    }

    private void openDetail() {
        Intent intent = new Intent(this, CardDetailActivity.class);
        intent.putExtra("id", selectedItemId);
        // The detail screen reads appMode to choose image sharing (9 or below) or text sharing
        // (10).
        Utils.appMode = categoryId;
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void handleAction() {
        switch (pendingAction) {
            case -1:
                openDetail();
                break;
            case 7:
                // Updates the database first, so that the rebuilt list in setupList picks up the
                // new header count.
                database.markCategoryRead(categoryId);
                setupList();
        }
    }

    private void addFooter() {
        ShareOption shareOptions = new ShareOption(getString(R.string.menu_share_caption), getString(R.string.menu_rate_caption));
        // items holds exactly headerCount cards at this point, so inserting at that index appends
        // the footer after the last card.
        items.add(headerCount, shareOptions);
    }

    private void addCards() {
        int readHeaderCount = database.getHeaderCount(categoryId);
        // For example, with 20 cards and a header count of 5, the first 15 cards are listed; a
        // count of 0 or less lists all 20 and sets the empty-state flag.
        headerCount = cards.size() - readHeaderCount;
        if (readHeaderCount <=0) {
            headerCount = cards.size();
            Utils.setEmptyState(true, context);
        } else {
            Utils.setEmptyState(false, context);
        }

        for (int i=0; i<headerCount; i++) {
            items.add(cards.get(i));
        }
    }

    public void onItemClick(final int position) {
        // The id of the card at that list position is sent to the detail screen.
        selectedItemId = cards.get(position).Id;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adCounter starts at 1 and grows on each direct open, so taps one to eight open
                // at once and the ninth shows an ad if one is loaded.
                if (adCounter > 8) {
                    if (interstitialAd != null) {
                        interstitialAd.show(CardListActivity.this);
                        pendingAction = -1;
                        // The counter restarts, so eight more direct opens come before the next
                        // ad.
                        adCounter = 1;
                    } else {
                        openDetail();
                        // With no ad ready, the counter keeps growing, so each later tap checks
                        // for an ad again.
                        adCounter += 1;
                    }
                } else {
                    adCounter +=1;
                    openDetail();
                }

            }
        });
    }

    public void showAdThenRefresh() {
        // The refresh happens only through the ad's callbacks; with no ad ready, the user sees a
        // toast and nothing changes.
        if (interstitialAd != null) {
            pendingAction = 7;
            interstitialAd.show(CardListActivity.this);
        } else {
            Toast.makeText(context, R.string.app_internet_msg, Toast.LENGTH_LONG).show();
        }
    }

    public void openStoreUrl() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.storeUrl));
        startActivity(open);
    }



}
