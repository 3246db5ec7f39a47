/*
 * Shows StockItem2 names as list rows and filters them by name. The constructor copies the
 * caller's list into allItems, and filter empties the caller's list and refills it from that copy,
 * so each search starts from the full set rather than from the previous result. getView recycles
 * rows through a ViewHolder kept in the view's tag and slides each row in from the direction the
 * list is moving.
 */
package com.global.android.tallyreportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.model.StockItem2;

import java.util.ArrayList;
import java.util.Locale;

public class LedgerGroupListAdapter extends ArrayAdapter<StockItem2>  {
    Context context;
    private ArrayList<StockItem2> items;
    private ArrayList<StockItem2> allItems;
    /**
     * Last position drawn, shared by all rows; starting at -1 makes row 0 count as moving down.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        ImageView infoIcon;
        TextView nameText;
    }
    public LedgerGroupListAdapter(ArrayList<StockItem2> items, Context context) {
        super(context, R.layout.ledgerlist_rec_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<StockItem2>();
        allItems.addAll(items);
    }
    /**
     * Rebuilds the list given to the constructor from the snapshot. charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        }
        else
        {
            for (StockItem2 item : allItems)
            {
                // Example: "CA" becomes "ca", so "Cash" is kept and "Bank" is dropped; kept items
                // stay in snapshot order.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StockItem2 dataModel = getItem(position);

        // View lookup cache
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ledgerlist_rec_row, parent, false);

            viewHolder.nameText = convertView.findViewById(R.id.name);
            viewHolder.infoIcon = convertView.findViewById(R.id.item_info);
            // The tag carries the cached lookups, so a recycled row skips findViewById; any
            // convertView passed in must have been built by this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 5 after 4 is greater, so the row rises with up_from_bottom; 3 after 10 uses
        // down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        return convertView;
    }


}
