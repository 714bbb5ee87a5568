/*
 * Shows one card from the database, picked by the "id" extra, with its title, its marked-up text
 * and an optional drawable, and lets the user share it as an image, share it as text or copy it.
 * Each button first checks the interstitial ad that loadAds requested in onCreate. If an ad is
 * ready, the button stores a code in pendingAction and shows the ad, and the ad's dismiss or
 * failed-to-show callback later runs performPendingAction. If no ad is ready, the button acts at
 * once. Utils.appMode, which the list screen sets before opening this one, chooses between image
 * sharing (9 or below) and text sharing (10).
 */
package com.belderen.holiwisheshindienglish.Acatimui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.belderen.holiwisheshindienglish.R;
import com.belderen.holiwisheshindienglish.model.Card;
import com.belderen.holiwisheshindienglish.util.Database;
import com.belderen.holiwisheshindienglish.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class CardDetailActivity extends AppCompatActivity {
    private static final String TAG = "Ads";

    /**
     * This screen's own ad, whose callback runs this screen's pending action. Null means no ad is
     * ready, and clicks then act at once.
     */
    public InterstitialAd interstitialAd;

    private Context context = this;
    private TextView detailView;
    private ImageView cardImage;
    private TextView shareCardView;
    private TextView shareOtherView;
    private TextView copyView;
    private TextView titleView;
    private AdView adView;
    private RelativeLayout facePackLayout;
    private TextView appStoreUrlView;
    private RelativeLayout appUrlLayout;
    Database database;
    Card card;
    private int mode = 1;
    /**
     * Holds the action code that the ad callbacks run: 1 shares according to appMode, 2 shares
     * text only in mode 10, and 3 copies. 0 runs nothing.
     */
    private int pendingAction = 0;
    /**
     * updateGreeting sets this to 'M', 'A', 'E' or 'N' according to the hour of the day.
     */
    private char greeting;
    /**
     * showCard uses this font color in place of each "~" marker in the description.
     */
    private String highlightColor = "#BE0000";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish, so the slide animations play as this screen closes.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyTheme(this);

        setContentView(R.layout.activity_card_detail);
        database = new Database(this);

        //get index of card to show
        Bundle extras = new Bundle(getIntent().getExtras());
        // getInt returns 0 when the intent carries no "id" key.
        int index = extras.getInt("id");
        card = database.getCard(index);
        // Removes every occurrence of the text "null" before the description is shown, shared or
        // copied.
        card.Description = card.Description.replace("null", "");

        shareOtherView = findViewById(R.id.txtShareOther);
        copyView= findViewById(R.id.txtCopy);
        cardImage = findViewById(R.id.imgDetail);
        shareCardView = findViewById(R.id.txtShareCard);
        titleView= findViewById(R.id.txtItemTitle);
        detailView = findViewById(R.id.txtItemDetail);
        facePackLayout = findViewById(R.id.FacePackLayout);
        appUrlLayout = findViewById(R.id.layAppURL);
        appStoreUrlView = findViewById(R.id.txtAppStoreUrl);
        appStoreUrlView.setTypeface(Utils.fontRegular);
        titleView.setTypeface(Utils.fontBold);
        shareCardView.setTypeface(Utils.fontBold);
        copyView.setTypeface(Utils.fontBold);
        shareOtherView.setTypeface(Utils.fontBold);
        detailView.setTypeface(Utils.fontHeading);
        // The load is started early so an ad may be ready by the first tap; until it arrives,
        // interstitialAd stays null and the buttons act directly.
        loadAds();
        // Uses the same split as performPendingAction: mode 9 or below offers image sharing,
        // higher modes offer text sharing.
        if (Utils.appMode <=9) {
            shareCardView.setText(getString(R.string.share_card));
        } else {
            shareCardView.setText(getString(R.string.share_other));
        }

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(Utils.formatText(getString(R.string.app_name)));

        // Runs after every view has been looked up, because showCard writes into titleView,
        // detailView and cardImage.
        showCard();


        shareOtherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click listeners already run on the main thread, so this block runs straight
                // away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            // Code 1 makes the ad callback share according to appMode: as an image
                            // at 9 or below, otherwise as text.
                            pendingAction = 1;
                            interstitialAd.show(CardDetailActivity.this);
                        } else {
                            // With no ad ready, this button shares text only in mode 10; in any
                            // other mode the tap does nothing.
                            if (Utils.appMode ==10) {
                                shareText();
                            }
                        }
                    }
                });
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            pendingAction = 1;
                            interstitialAd.show(CardDetailActivity.this);
                        } else {
                            // With no ad ready, image sharing runs only for modes 9 or below.
                            if (Utils.appMode <=9) {
                                shareAsImage();
                            }
                        }
                    }
                });
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            // Code 3 makes performPendingAction copy once the ad closes or fails
                            // to show.
                            pendingAction = 3;
                            interstitialAd.show(CardDetailActivity.this);
                        } else {
                            copyToClipboard();
                        }
                    }
                });
            }
        });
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

    private void copyToClipboard() {
        // Joins the title, the description and the app URL string with blank lines; unlike
        // showCard and shareText, it leaves the "~", "$" and "^" markers in place.
        String textToCopy = card.Title + "\n\n" + card.Description + "\n\n" + getString(R.string.app_url);
        Utils.copyText(context, textToCopy);
        Toast.makeText(context, getString(R.string.msg_text_copied), Toast.LENGTH_SHORT).show();
    }

    private void showCard() {
        updateGreeting();
        titleView.setText(Utils.formatText(card.Title));
        // Turns the description into HTML for Utils.formatText: newlines become <br>, "~" and "$"
        // each open a font tag in their own color, and "^" closes it. For example, "Happy
        // ~Holi^\nto all" becomes "Happy <font color='#BE0000'>Holi</font><br>to all".
        detailView.setText(Utils.formatText(card.Description.replace("\n","<br>").replace("~","<font color='"+ highlightColor + "'>").replace("$","<font color='#0094FF'>").replace("^","</font>")));

        // The image view is changed only when ShowImage is set; otherwise it keeps the visibility
        // given by the layout.
        if (card.ShowImage) {
            cardImage.setVisibility(View.VISIBLE);
            // card.Image holds a drawable name that is resolved to a resource id at run time;
            // getIdentifier returns 0 when no drawable has that name.
            cardImage.setImageResource(getResources().getIdentifier(card.Image, "drawable", getPackageName()));
        }
    }

    private void updateGreeting() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The four ranges cover every hour from 0 to 23, so each call sets greeting; for example,
        // 15:30 gives hour 15 and 'A'.
        if (hour >=0 && hour <12) {
            greeting = 'M';
        } else if (hour >=12 && hour <16) {
            greeting = 'A';
        } else if (hour >=16 && hour <21) {
            greeting = 'E';
        } else if (hour >=21 && hour <24) {
            greeting = 'N';
        }
    }

    private void loadAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load runs in the background and reports to this callback; the class requests an
        // interstitial only here, once per onCreate.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.i(TAG, adError.getMessage());
                        // No retry follows a failed load, so every later tap on this screen acts
                        // without an ad.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        // This callback links the shown ad to pendingAction: both the dismiss path
                        // and the failure path end in performPendingAction.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Cleared first so that a later tap does not try to show the same
                                // ad again.
                                interstitialAd = null;
                                // The ad could not show, so the tapped action runs now.
                                performPendingAction();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Carry out the action that triggered the ad.
                                performPendingAction();
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad appears, so taps after it act
                                // directly; no new ad is requested here.
                                interstitialAd = null;
                            }
                        });
                    }

                });
        // The banner uses the same request object as the interstitial.
        adView.loadAd(adRequest);

    }

    private void shareAsImage() {
        // The store URL views are made visible only around the capture, so the saved image
        // includes them and the screen returns to INVISIBLE right afterwards.
        appStoreUrlView.setVisibility(View.VISIBLE);
        appUrlLayout.setVisibility(View.VISIBLE);
        captureCard();
        appStoreUrlView.setVisibility(View.INVISIBLE);
        appUrlLayout.setVisibility(View.INVISIBLE);
    }

    private void captureCard() {
        // The bitmap takes the layout's current size, so the layout must already be measured;
        // createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(facePackLayout.getWidth(), facePackLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        facePackLayout.draw(c);

        // The name comes from the card id, so card 42 is saved as images/42.jpg in the cache, and
        // sharing that card again overwrites the file.
        String filename = String.valueOf(card.Id) + ".jpg";
        File f = getImageFile(context.getCacheDir(), filename);

        OutputStream fout = null;

        String title = getString(R.string.card_title);
        try {
            fout = new FileOutputStream(f);
            // Saved as JPEG at quality 90; JPEG keeps no alpha channel, so any transparent areas
            // are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            // Closed here so the file is complete before its URI is handed out; closing it again
            // in finally does nothing more for a FileOutputStream.
            fout.close();

            // The authority must equal the one declared for the FileProvider, or getUriForFile
            // throws and the share fails with a message.
            Uri uri = FileProvider.getUriForFile(context, "com.belderen.holiwisheshindienglish.fileprovider", f);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // The chooser receives the image stream together with the short store URL string as
            // text.
            intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.appsorturl));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_to)));

        } catch (Exception e) {
            // Reached on a failed file write, a failed URI lookup or a failed chooser start; the
            // user sees a short toast in each case.
            Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
            Toast.makeText(context, getString(R.string.msg_share_failed), Toast.LENGTH_SHORT).show();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception ignored) {
                    // Only releases the file; a write error is already reported above.
                }
            }
        }
    }

    private void shareText() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.card_title));
        // Wraps the title in asterisks and strips the markers from the trimmed description: "<b>",
        // "~" and "^" are removed, "<br>" becomes a newline and "$" becomes a space. For example,
        // "Happy ~Holi^<br>Enjoy" becomes "Happy Holi\nEnjoy".
        String shareBodyText = "*" + Utils.formatText(card.Title)+ "*" + "\n\n" + card.Description.trim().
                replace("<b>","").replace("~","").replace("<br>","\n").replace("^","").replace("$"," ") + "\n\n" + getString(R.string.appsorturl);

        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        intent.setType("text/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_to)));
    }

    /**
     * Only the ad callbacks call this. pendingAction is never reset after it runs, so the value
     * stays until the next tap overwrites it.
     */
    private void performPendingAction() {
        switch (pendingAction) {
            case 1:
                if (Utils.appMode <=9) {
                    shareAsImage();
                } else {
                    shareText();
                }
                break;
            case 2:
                // Shares text only in mode 10; in any other mode this case does nothing.
                if (Utils.appMode == 10) {
                    shareText();
                }
                break;
            case 3:
                copyToClipboard();
        }
    }

    /**
     * Creates cache/images if it is missing and returns a File inside it; the FileOutputStream in
     * captureCard creates the file itself. getUriForFile accepts the file only if the
     * FileProvider's path configuration covers this folder.
     */
    private File getImageFile(File cacheDir, String filename) {
        File folder = new File(cacheDir, "images");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return new File(folder, filename);
    }
}
