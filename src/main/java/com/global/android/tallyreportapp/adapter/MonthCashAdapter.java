/*
 * Feeds a list view with rows showing a name and credit, debit and closing values. getView
 * inflates a row only when no recycled view is offered, caching its four text views in a
 * ViewHolder on the view's tag, and then rebinds the texts for the requested position. Each time a
 * row is bound, an animation chosen by comparing its position with the previous one runs.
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
import com.global.android.tallyreportapp.model.MonthCashItem;

import java.util.ArrayList;

public class MonthCashAdapter extends ArrayAdapter<MonthCashItem> {
    Context context;
    private ArrayList<MonthCashItem> items;
    private ArrayList<MonthCashItem> allItems;

    /**
     * Starts at -1 so that position 0 is treated as later than anything drawn.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView creditText;
        TextView debitText;
        TextView closingText;

    }

    public MonthCashAdapter(ArrayList<MonthCashItem> items, Context context) {
        super(context, R.layout.monthcash, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<MonthCashItem>();
        allItems.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MonthCashItem dataModel = getItem(position);

        // View lookup cache
        MonthCashAdapter.ViewHolder viewHolder;

        // A null convertView means the list has no row to recycle, so a new one is built and
        // tagged.
        if (convertView == null) {

            viewHolder = new MonthCashAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater
                    .inflate(R.layout.monthcash, parent, false);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            viewHolder.creditText = convertView
                    .findViewById(R.id.credit);
            viewHolder.debitText = convertView.findViewById(R.id.debit);
            viewHolder.closingText = convertView.findViewById(R.id.closing);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonthCashAdapter.ViewHolder) convertView.getTag();
        }
        // Rebinding an earlier row while scrolling back, say 2 after 9, picks down_from_top;
        // scrolling forward picks up_from_bottom.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        // Values go to setText unchanged, so the text shows them exactly as the item returns them.
        viewHolder.creditText.setText(dataModel.getCredit());
        viewHolder.debitText.setText(dataModel.getDebit());
        viewHolder.closingText.setText(dataModel.getClosing());

        return convertView;
    }
}
