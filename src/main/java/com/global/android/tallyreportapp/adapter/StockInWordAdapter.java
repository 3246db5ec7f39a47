/*
 * Shows inward stock rows (name, quantity, rate and amount) and filters them by name. On
 * construction it saves its own copy of the rows. filter clears the static
 * StockInwordFragment.items list, refills it from the copy with the matches, and calls
 * notifyDataSetChanged, so the fragment and adapter share that static list. getView inflates
 * stockinword_row only when no recycled view is given, caches its TextViews in a tag-held
 * ViewHolder, and animates each row by scroll direction.
 */
package com.global.android.tallyreportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.fragment.StockInwordFragment;
import com.global.android.tallyreportapp.model.InwordStockItem;

import java.util.ArrayList;
import java.util.Locale;

public class StockInWordAdapter extends ArrayAdapter<InwordStockItem> {

    private ArrayList<InwordStockItem> items;
    /**
     * A separate copy of the starting rows. filter reads from it, so clearing the fragment's list
     * never loses candidates.
     */
    private ArrayList<InwordStockItem> allItems;
    /**
     * Position bound last. The starting value of -1 makes the first bind look like a downward
     * scroll.
     */
    private int lastPosition = -1;
    Context context;

    public StockInWordAdapter(ArrayList<InwordStockItem> items, Context context) {
        super(context, R.layout.stockinword_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<InwordStockItem>();
        allItems.addAll(this.items);
    }

    /**
     * The four TextViews are looked up once per inflated row and are then reached through the tag.
     */
    private static class ViewHolder {
        TextView name;
        TextView qty;
        TextView rate;
        TextView amount;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InwordStockItem singlerow = getItem(position);
        StockInWordAdapter.ViewHolder holder;
        // A null convertView means a fresh row must be inflated. A non-null one already carries
        // its holder.
        if (convertView == null) {
            holder = new StockInWordAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stockinword_row, parent, false);

            holder.name = convertView.findViewById(R.id.name);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.rate = convertView.findViewById(R.id.rate);
            holder.amount = convertView.findViewById(R.id.amt);

            convertView.setTag(holder);
        } else {
            holder = (StockInWordAdapter.ViewHolder) convertView.getTag();
        }

        // Moving to a higher position than the last one slides the row up from the bottom, and
        // anything else drops it from the top. For example, binding 7 after 2 picks
        // up_from_bottom.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        holder.name.setText(singlerow.getName());
        holder.qty.setText(singlerow.getQty());
        holder.rate.setText(singlerow.getRate());
        holder.amount.setText(singlerow.getAmount());



        // Prints the name of each row to standard output every time a row is bound.
        System.out.println("name:" + singlerow.getName());
        // Return the completed view to render on screen
        return convertView;
    }


    // Filters the fragment's shared list by item name
    public void filter(String charText) {
        // Both sides are lowercased in the default locale, so "SUG" matches "Sugar". A null query
        // throws.
        charText = charText.toLowerCase(Locale.getDefault());
        StockInwordFragment.items.clear();

        // With an empty query, every saved row returns in its original order.
        if (charText.length() == 0) {
            StockInwordFragment.items.addAll(allItems);
        } else {
            for (InwordStockItem obj : allItems) {
                // Substring test on the name. A row with a null name throws here.
                if (obj.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    StockInwordFragment.items.add(obj);
                }
            }
        }
        notifyDataSetChanged();
    }


}
