package com.belderen.holiwisheshindienglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belderen.holiwisheshindienglish.Acatimui.CardDetailActivity;
import com.belderen.holiwisheshindienglish.Acatimui.CardListActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens as Android does and reads what they show. */
public class Screens {
    /** Runs what the main thread has due: ad callbacks, layout and drawing. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static CardListActivity startList(Intent intent) {
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the list of a category and taps a row; the detail screen starts from the intent sent. */
    public static CardDetailActivity openCard(int categoryId, int row) {
        CardListActivity list = startList(new Intent().putExtra("catid", categoryId));
        clickRow(list, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    public static View row(Activity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.list);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void clickRow(Activity list, int position) {
        row(list, position).performClick();
    }

    /** Taps the toolbar's up arrow. */
    public static void clickUp(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
