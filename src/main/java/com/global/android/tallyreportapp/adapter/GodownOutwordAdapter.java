/*
 * Lists GodownOutwordItem rows of name, quantity, rate and amount, narrowed by a name search. The
 * constructor takes a snapshot into allItems. filter rebuilds the static
 * GodownOutwordFragment.items from it and notifies this adapter, so the search shows only when
 * that static list backs the adapter. getView reuses rows through a tagged holder and slides each
 * bound row according to scroll direction.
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
import com.global.android.tallyreportapp.fragment.GodownOutwordFragment;
import com.global.android.tallyreportapp.model.GodownOutwordItem;

import java.util.ArrayList;
import java.util.Locale;

public class GodownOutwordAdapter extends ArrayAdapter<GodownOutwordItem> {
    Context context;
    private ArrayList<GodownOutwordItem> items, allItems;
    /**
     * -1 before the first bind, so position 0 is treated as moving forward.
     */
    private int lastPosition = -1;

    /**
     * allItems is a copy of items taken here. Items added to the list later are not searched
     * until a new adapter is built.
     */
    public GodownOutwordAdapter(ArrayList<GodownOutwordItem> items, Context context) {
        super(context, R.layout.godownoutword_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    public void filter(String charText) {
        // A null query throws. The default locale is used for both the query and the names.
        charText = charText.toLowerCase(Locale.getDefault());
        GodownOutwordFragment.items.clear();
        // An empty query refills the static list with the whole snapshot.
        if (charText.length() == 0) {
            GodownOutwordFragment.items.addAll(allItems);
        } else {
            for (GodownOutwordItem item : allItems) {
                // This is a substring check: "dis" keeps "Dispatch Bay". A null name throws.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    GodownOutwordFragment.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GodownOutwordItem item = getItem(position);
        GodownOutwordViewHolder holder;
        // The holder is built once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            holder = new GodownOutwordViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.godownoutword_row, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.rate = convertView.findViewById(R.id.rate);
            holder.amount = convertView.findViewById(R.id.amt);
            convertView.setTag(holder);
        } else {
            holder = (GodownOutwordViewHolder) convertView.getTag();
        }

        // Moving from 1 to 2 plays up_from_bottom. Moving from 2 to 1, or redrawing 2, plays
        // down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;

        holder.name.setText(item.getName());
        holder.qty.setText(item.getQty());
        holder.rate.setText((item.getRate()));
        holder.amount.setText((item.getAmount()));
        return convertView;

    }

    private static class GodownOutwordViewHolder {
        TextView name, qty, rate, amount;
    }
}
