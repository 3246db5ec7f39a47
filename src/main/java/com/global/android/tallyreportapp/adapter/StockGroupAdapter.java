/*
 * Binds stock groups to list rows and lets a search box narrow them. filter empties the static
 * Stockgrouplist.groupList and refills it from the adapter's own copy, then signals a redraw, so
 * the activity's list and the adapter share that static field. Each row is inflated once, keeps
 * its TextViews in a ViewHolder tag for reuse, and plays an entry animation that depends on
 * whether the list is moving forward or backward.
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
import com.global.android.tallyreportapp.activity.Stockgrouplist;
import com.global.android.tallyreportapp.model.StockGroupItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter for stock groups showing a name and a closing amount, with name search over a copy
 * of the starting list.
 */
public class StockGroupAdapter extends ArrayAdapter<StockGroupItem> {

    private ArrayList<StockGroupItem> items;
    /**
     * Holds the last position bound. The initial -1 makes row 0 count as a forward move.
     */
    private int lastPosition = -1;
    Context context;
    private ArrayList<StockGroupItem> allItems;

    public StockGroupAdapter(ArrayList<StockGroupItem> items, Context context) {
        super(context, R.layout.salesreg, items);
        this.items = items;
        this.context = context;

        // Copied rather than aliased, so that groupList.clear() in filter leaves every group still
        // available for later searches.
        allItems = new ArrayList<StockGroupItem>();
        allItems.addAll(this.items);

    }

    /**
     * Holds the two TextViews of a salesreg row and is built only when a new row is inflated.
     */
    private static class ViewHolder {
        TextView name;
        TextView closingAmount;

    }

    // Filters the activity's shared list by group name
    public void filter(String charText) {
        // Lowercasing both the query and each name with the same default locale gives a
        // case-insensitive match. For example, "stEEl" finds "Steel Pipes". Passing null throws.
        charText = charText.toLowerCase(Locale.getDefault());
        Stockgrouplist.groupList.clear();
        // With an empty query, nothing is excluded and the full copy goes back in its original
        // order.
        if (charText.length() == 0) {
            Stockgrouplist.groupList.addAll(allItems);
        } else {
            for (StockGroupItem obj : allItems) {
                // Any group whose name contains the query passes. A group with a null name throws
                // here.
                if (obj.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Stockgrouplist.groupList.add(obj);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockGroupItem singlerow = getItem(position);
        StockGroupAdapter.ViewHolder holder;
        // Only a missing convertView needs inflating and lookups. A recycled view brings its
        // holder through getTag.
        if (convertView == null) {
            holder = new StockGroupAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.salesreg, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.closingAmount = convertView.findViewById(R.id.salesinrupees);
            convertView.setTag(holder);
        } else {
            holder = (StockGroupAdapter.ViewHolder) convertView.getTag();
        }

        // Comparing with the previous position picks the direction. Binding 5 after 4 uses
        // up_from_bottom, and binding 2 after 5 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        holder.name.setText(singlerow.getName());
        // String.valueOf shows a null amount as the text "null".
        holder.closingAmount.setText(String.valueOf(singlerow.getClosingAmount()));


        // Return the completed view to render on screen
        return convertView;
    }


}
