/*
 * Lists stock items with name, quantity, rate and amount, and filters them by name. The
 * constructor copies its list into allItems; filter clears StockClosingFragment.items, refills it
 * from that copy and calls notifyDataSetChanged. getView recycles rows through a ViewHolder in the
 * view tag and animates each row by comparing its position with the last one bound.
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
import com.global.android.tallyreportapp.model.StockClosingItem;

import java.util.ArrayList;
import java.util.Locale;

public class StockClosingAdapter extends ArrayAdapter<StockClosingItem> {
    Context context;
    private ArrayList<StockClosingItem> items;
    /**
     * Set once in the constructor; every filter call searches this full copy.
     */
    private ArrayList<StockClosingItem> allItems;

    /**
     * -1 before the first bind, so row 0 slides with up_from_bottom.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView qtyText;
        TextView rateText;
        TextView amountText;
    }

    public StockClosingAdapter(ArrayList<StockClosingItem> items, Context context) {
        super(context, R.layout.stockclosing_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<StockClosingItem>();
        allItems.addAll(items);
    }

    public void filter(String charText) {
        // charText must not be null; it is lowercased in the default locale so the comparison
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // The list emptied and refilled is the fragment's static items field, which is shared with
        // whatever else reads it.
        com.global.android.tallyreportapp.fragment.StockClosingFragment.items.clear();
        if (charText.length() == 0) {
            com.global.android.tallyreportapp.fragment.StockClosingFragment.items.addAll(allItems);
        } else {
            for (StockClosingItem item : allItems) {
                // Example: "RICE" becomes "rice", which keeps "Basmati Rice" but not "Sugar"; a
                // null name throws.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    com.global.android.tallyreportapp.fragment.StockClosingFragment.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StockClosingItem dataModel = getItem(position);

        // View lookup cache
        StockClosingAdapter.ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new StockClosingAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater
                    .inflate(R.layout.stockclosing_row, parent, false);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            viewHolder.qtyText = convertView
                    .findViewById(R.id.qty);
            viewHolder.rateText = convertView
                    .findViewById(R.id.rate);
            viewHolder.amountText = convertView
                    .findViewById(R.id.amt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockClosingAdapter.ViewHolder) convertView.getTag();
        }
        // A higher position than last time (6 after 5) loads up_from_bottom; otherwise
        // down_from_top is loaded.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        // Quantity, rate and amount are set as the item returns them, unformatted.
        viewHolder.qtyText.setText(dataModel.getQty());
        viewHolder.rateText.setText(dataModel.getRate());
        viewHolder.amountText.setText(dataModel.getAmount());

        return convertView;
    }

}
