/*
 * Lists outward stock rows, each with a name, quantity, rate and amount, and narrows them by a
 * name search. The constructor keeps a private copy of the starting rows. filter rebuilds the
 * static StockOutwordFragment.items list from that copy and then calls notifyDataSetChanged, so
 * the fragment and this adapter share state through that static field. getView reuses recycled row
 * views through a ViewHolder kept in each view's tag, and it animates each row according to scroll
 * direction, which it tracks in lastPosition.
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
import com.global.android.tallyreportapp.fragment.StockOutwordFragment;
import com.global.android.tallyreportapp.model.OutwordStockItem;

import java.util.ArrayList;
import java.util.Locale;

public class StockClosingAdapter2 extends ArrayAdapter<OutwordStockItem> {

    private ArrayList<OutwordStockItem> items;
    /**
     * Holds the position of the row bound most recently. It starts at -1, so the first row drawn,
     * position 0, counts as moving down the list.
     */
    private int lastPosition = -1;
    Context context;

    private ArrayList<OutwordStockItem> allItems;

    public StockClosingAdapter2(ArrayList<OutwordStockItem> items, Context context) {
        super(context, R.layout.stockclosing_row, items);
        this.items = items;
        this.context = context;

        // This is a separate list, so clearing the shared list in filter cannot empty the pool
        // that matches are drawn from. Rows added to the original list after construction are not
        // in this copy.
        allItems = new ArrayList<OutwordStockItem>();
        allItems.addAll(this.items);

    }

    /**
     * Caches the row's four TextViews so that findViewById runs once per inflated row instead of
     * on every bind.
     */
    private static class ViewHolder {
        TextView name;
        TextView qty;
        TextView rate;
        TextView amount;

    }

    // Filters the fragment's shared list by item name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, which makes the
        // match case-insensitive: "RI" becomes "ri" and matches "Basmati Rice". A null query
        // throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        StockOutwordFragment.items.clear();
        // An empty query restores every saved row in its original order.
        if (charText.length() == 0) {
            StockOutwordFragment.items.addAll(allItems);
        } else {
            for (OutwordStockItem obj : allItems) {
                // This is a substring match anywhere in the name. A row whose name is null throws
                // here.
                if (obj.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    StockOutwordFragment.items.add(obj);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutwordStockItem singlerow = getItem(position);
        StockClosingAdapter2.ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder built. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new StockClosingAdapter2.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stockoutword_row, parent, false);

            holder.name = convertView.findViewById(R.id.name);
            holder.qty = convertView.findViewById(R.id.qty);
            holder.rate = convertView.findViewById(R.id.rate);
            holder.amount = convertView.findViewById(R.id.amt);

            convertView.setTag(holder);
        } else {
            holder = (StockClosingAdapter2.ViewHolder) convertView.getTag();
        }

        // A row at a higher position than the last bound row slides up from the bottom, and any
        // other row drops down from the top. For example, after row 10 is bound, binding row 3
        // picks down_from_top.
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
