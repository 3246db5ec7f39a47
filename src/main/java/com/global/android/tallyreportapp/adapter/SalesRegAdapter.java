/*
 * Turns sales register items into list rows showing a name and an amount. Row views are inflated
 * once, with their two text views cached in a ViewHolder on the tag, and are reused as the list
 * recycles them. Every bind also starts an animation whose direction depends on the previous
 * position bound.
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
import com.global.android.tallyreportapp.model.SalesRegItem;

import java.util.ArrayList;

public class SalesRegAdapter extends ArrayAdapter<SalesRegItem> {
    Context context;
    private ArrayList<SalesRegItem> items;
    /**
     * Shared across all rows and updated on every getView call.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView salesText;
    }

    public SalesRegAdapter(ArrayList<SalesRegItem> items, Context context) {
        super(context, R.layout.salesreg, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SalesRegItem dataModel = getItem(position);

        // View lookup cache
        SalesRegAdapter.ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new SalesRegAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater
                    .inflate(R.layout.salesreg, parent, false);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            viewHolder.salesText = convertView
                    .findViewById(R.id.salesinrupees);
            convertView.setTag(viewHolder);
        } else {
            // Reuses the cached lookups; the cast relies on each recycled view having been tagged
            // above.
            viewHolder = (SalesRegAdapter.ViewHolder) convertView.getTag();
        }
        // Scrolling forward (position 9 after 8) slides up_from_bottom; going back (1 after 8)
        // slides down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        viewHolder.salesText.setText(dataModel.getAmount());

        return convertView;
    }
}
