/*
 * Presents opening stock rows with name, quantity, rate and amount, and supports a live name
 * search. The adapter keeps a copy of its first rows. filter rewrites the static
 * StockOpeningFragment.items list from that copy and calls notifyDataSetChanged, so the fragment
 * and adapter share state through that static list. getView recycles row views with a tag-held
 * ViewHolder and chooses one of two entry animations by comparing each position with lastPosition.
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
import com.global.android.tallyreportapp.fragment.StockOpeningFragment;
import com.global.android.tallyreportapp.model.OpeningStockItem;

import java.util.ArrayList;
import java.util.Locale;

public class StockOpeningAdapter extends ArrayAdapter<OpeningStockItem> {

    private ArrayList<OpeningStockItem> items;
    /**
     * Most recently bound position. Starting at -1 makes row 0 count as a downward move.
     */
    private int lastPosition = -1;
    Context context;
    private ArrayList<OpeningStockItem> allItems;

    public StockOpeningAdapter(ArrayList<OpeningStockItem> items, Context context) {
        super(context, R.layout.stockopening_row, items);
        this.items = items;
        this.context = context;
        // An independent list, so clearing StockOpeningFragment.items in filter leaves every
        // original row available for the next search.
        allItems = new ArrayList<OpeningStockItem>();
        allItems.addAll(this.items);

    }

    /**
     * Keeps the TextViews of one stockopening_row so that rebinding a recycled view skips
     * findViewById.
     */
    private static class ViewHolder {
        TextView name;
        TextView qty;
        TextView rate;
        TextView amount;

    }

    // Filters the fragment's shared list by item name
    public void filter(String charText) {
        // Lowercasing with the default locale on both sides gives a case-insensitive search. For
        // example, "Oil" finds "Mustard OIL". A null query throws.
        charText = charText.toLowerCase(Locale.getDefault());
        StockOpeningFragment.items.clear();
        // An empty query puts back every saved row in its original order.
        if (charText.length() == 0) {
            StockOpeningFragment.items.addAll(allItems);
        } else {
            for (OpeningStockItem obj : allItems) {
                // Keeps names containing the query anywhere. A row with a null name throws here.
                if (obj.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    StockOpeningFragment.items.add(obj);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpeningStockItem singlerow = getItem(position);
        StockOpeningAdapter.ViewHolder holder;
        // Without a recycled view, the row is inflated and its holder filled. With one, the holder
        // comes back from the tag.
        if (convertView == null) {
            holder = new StockOpeningAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stockopening_row, parent, false);

            holder.name = convertView.findViewById(R.id.name);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.rate = convertView.findViewById(R.id.rate);
            holder.amount = convertView.findViewById(R.id.amt);

            convertView.setTag(holder);
        } else {
            holder = (StockOpeningAdapter.ViewHolder) convertView.getTag();
        }

        // Binding a later position than the last uses up_from_bottom, and an earlier or equal
        // position uses down_from_top. For example, binding 4 after 9 slides the row down from the
        // top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        holder.name.setText(singlerow.getName());
        holder.qty.setText(singlerow.getQty());
        holder.rate.setText(singlerow.getRate());
        holder.amount.setText(singlerow.getAmount());
        // Return the completed view to render on screen
        return convertView;
    }


}
