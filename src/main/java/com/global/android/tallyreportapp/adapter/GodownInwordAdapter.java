/*
 * Shows GodownInwordItem rows of name, quantity, rate and amount, with a name filter. The
 * constructor snapshots the list into allItems. filter refills the static
 * GodownInwordFragment.items from that snapshot and calls notifyDataSetChanged on this adapter, so
 * it has a visible effect only when that static list backs this adapter. getView reuses recycled
 * rows through a holder kept in the view tag and starts a slide animation on every bind.
 */
package com.global.android.tallyreportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.fragment.GodownInwordFragment;
import com.global.android.tallyreportapp.model.GodownInwordItem;

import java.util.ArrayList;
import java.util.Locale;

public class GodownInwordAdapter extends ArrayAdapter<GodownInwordItem> {
    Context context;
    private ArrayList<GodownInwordItem> items, allItems;
    /**
     * -1 marks that no row has been bound, so the first row, at position 0, slides up.
     */
    private int lastPosition = -1;

    /**
     * allItems is a copy of items taken here. Items added to the list later are not searched
     * until a new adapter is built.
     */
    public GodownInwordAdapter(ArrayList<GodownInwordItem> items, Context context) {
        super(context, R.layout.godowninword_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    public void filter(String charText) {
        // A null query throws. Lowercasing in the default locale makes matching ignore case.
        charText = charText.toLowerCase(Locale.getDefault());
        GodownInwordFragment.items.clear();
        // An empty string, for example after the search box is cleared, restores the full
        // snapshot.
        if (charText.length() == 0) {
            GodownInwordFragment.items.addAll(allItems);
        } else {
            for (GodownInwordItem item : allItems) {
                // Items whose lowercased name contains the query are kept, in snapshot order: "rm"
                // keeps "RM Store". A null name throws.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GodownInwordFragment.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GodownInwordItem item = getItem(position);
        GodownInwordViewHolder holder;
        // The holder caches the four TextViews, so a reused row does not search its layout again.
        if (convertView == null) {
            holder = new GodownInwordViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.godowninword_row, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.rate = convertView.findViewById(R.id.rate);
            holder.amount = convertView.findViewById(R.id.amt);
            convertView.setTag(holder);
        } else {
            holder = (GodownInwordViewHolder) convertView.getTag();
        }

        // Compared with the last bound position: 10 after 9 gives up_from_bottom, and 9 after 10
        // gives down_from_top. Equal positions also give down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;

        holder.name.setText(item.getName());
        holder.qty.setText(item.getQty());
        // String.valueOf shows a null rate or amount as the text "null".
        holder.rate.setText(String.valueOf(item.getRate()));
        holder.amount.setText(String.valueOf(item.getAmount()));
        return convertView;

    }

    private static class GodownInwordViewHolder {
        TextView name, qty, rate, amount;
    }
}
