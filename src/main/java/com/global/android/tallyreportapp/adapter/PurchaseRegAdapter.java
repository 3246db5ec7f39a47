/*
 * Shows each purchase register item as a row with a name and an amount. getView inflates a row
 * only when the list offers none to recycle and stores its two text views in a ViewHolder kept as
 * the view tag. It then rebinds the texts and runs a slide animation chosen by scroll direction.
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
import com.global.android.tallyreportapp.model.PurchaseRegItem;

import java.util.ArrayList;

public class PurchaseRegAdapter extends ArrayAdapter<PurchaseRegItem> {
    Context context;
    private ArrayList<PurchaseRegItem> items;
    /**
     * Position of the previous bind; it starts at -1 so the first row counts as moving down.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView salesText;
    }

    public PurchaseRegAdapter(ArrayList<PurchaseRegItem> items, Context context) {
        super(context, R.layout.purchasereg, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PurchaseRegItem dataModel = getItem(position);

        // View lookup cache
        PurchaseRegAdapter.ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new PurchaseRegAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater
                    .inflate(R.layout.purchasereg, parent, false);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            // The amount is bound to the view with id salesinrupees.
            viewHolder.salesText = convertView
                    .findViewById(R.id.salesinrupees);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PurchaseRegAdapter.ViewHolder) convertView.getTag();
        }
        // 5 after 4 gives up_from_bottom; any position not greater than the last, such as 2 after
        // 6, gives down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        viewHolder.salesText.setText(dataModel.getAmount());

        return convertView;
    }

}
