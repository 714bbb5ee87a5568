/*
 * Turns a mixed list into RecyclerView rows. A row's type comes from the runtime class of its
 * item, so each Card becomes a title row and any other item is cast to ShareOption and drawn as
 * the footer. Tapping a card row hands its current position back to the activity's onItemClick.
 * The footer's three items call back into the activity or send the app URL. The More item is
 * hidden while the empty-state flag in shared preferences is set.
 */
package com.belderen.holiwisheshindienglish.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belderen.holiwisheshindienglish.Acatimui.CardListActivity;
import com.belderen.holiwisheshindienglish.R;
import com.belderen.holiwisheshindienglish.model.Card;
import com.belderen.holiwisheshindienglish.model.ShareOption;
import com.belderen.holiwisheshindienglish.util.Utils;

import java.util.List;

/**
 * The list's rows: a row for each card, then a footer row with the ShareOption's items.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_FOOTER = 1;
    private final CardListActivity activity;
    /**
     * Kept as the reference the activity passes, so the activity can change it and notify the
     * adapter. Every element that is not a Card must be a ShareOption, or the cast in
     * onBindViewHolder fails.
     */
    private final List<Object> items;

    public CardAdapter(CardListActivity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is not an instance of Card, so it also counts as a footer.
        return items.get(position) instanceof Card ? TYPE_CARD : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // row_card's root must itself be a TextView, because onBindViewHolder casts itemView
        // directly. row_footer must contain txtShareApp, txtRateApp and txtMore.
        int layout = viewType == TYPE_CARD ? R.layout.row_card : R.layout.row_footer;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Card) {
            TextView titleView = (TextView) holder.itemView;
            // formatText treats a null title as empty and parses HTML tags into styled text.
            titleView.setText(Utils.formatText(((Card) item).Title));
            titleView.setTypeface(Utils.fontBold);
            // Listeners are set again on every bind, replacing those left on a recycled view.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after rows move. It can be RecyclerView.NO_POSITION while an
                    // update is pending.
                    activity.onItemClick(holder.getAdapterPosition());
                }
            });
            // Card rows stop here so the footer binding below only ever sees a ShareOption.
            return;
        }
        ShareOption shareOption = (ShareOption) item;
        TextView shareView = holder.itemView.findViewById(R.id.txtShareApp);
        TextView rateView = holder.itemView.findViewById(R.id.txtRateApp);
        TextView moreView = holder.itemView.findViewById(R.id.txtMore);
        shareView.setText(shareOption.ShareCaption);
        rateView.setText(shareOption.RateCaption);
        // Re-evaluated on each bind, so the footer must be rebound after the flag changes for More
        // to appear or vanish.
        moreView.setVisibility(Utils.isEmptyState(activity) ? View.GONE : View.VISIBLE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares the app's own URL string, not any card's text.
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_url));
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to)));
            }
        });
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openStoreUrl();
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CardListActivityTest shows that once the ad closes, every card is listed and
                // More disappears.
                activity.showAdThenRefresh();
            }
        });
    }
}
