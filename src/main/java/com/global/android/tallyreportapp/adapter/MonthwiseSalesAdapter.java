/*
 * Adapts sales entries to list rows and narrows them with a search. filter rebuilds the static
 * MonthwiseSales.monthSales list from allItems, a copy made in the constructor, and then notifies
 * the list to redraw. getView recycles rows with a ViewHolder on the view's tag and picks the
 * slide-in direction from lastPosition.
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
import com.global.android.tallyreportapp.activity.MonthwiseSales;
import com.global.android.tallyreportapp.model.MonthwiseSalesItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists sales entries by date, party, voucher type, voucher number and amount, animated by
 * scroll direction, with a filter on the party.
 */
public class MonthwiseSalesAdapter extends ArrayAdapter<MonthwiseSalesItem> {
    Context context;
    private ArrayList<MonthwiseSalesItem> items;
    /**
     * Snapshot of the constructor's list; each search starts from this full set, not from the
     * previous result.
     */
    private ArrayList<MonthwiseSalesItem> allItems;

    /**
     * Last position bound; -1 before any row is drawn.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView dateText;
        TextView partyText;
        TextView voucherTypeText;
        TextView voucherNoText;
        TextView amountText;
    }
    public MonthwiseSalesAdapter(ArrayList<MonthwiseSalesItem> items, Context context) {
        super(context, R.layout.monthwisesale_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<MonthwiseSalesItem>();
        allItems.addAll(items);
    }
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The list that is cleared and refilled is the activity's static monthSales, so its
        // contents change for every reader of that field.
        MonthwiseSales.monthSales.clear();
        if (charText.length() == 0) {
            // Empty text restores all entries from the snapshot in their original order.
            MonthwiseSales.monthSales.addAll(allItems);
        }
        else
        {
            for (MonthwiseSalesItem entry : allItems)
            {
                // Case-insensitive contains on the party in the default locale; a null party
                // throws.
                if (entry.getParty().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    MonthwiseSales.monthSales.add(entry);
                }
            }
        }
        // The list is redrawn after the refill so that it asks for the new count and rows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MonthwiseSalesItem dataModel = getItem(position);
        // View lookup cache
        MonthwiseSalesAdapter.ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MonthwiseSalesAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.monthwisesale_row, parent, false);
            viewHolder.dateText = convertView.findViewById(R.id.date);
            // The party goes in the view with id item, the amount in cramt, and the voucher fields
            // in vchname and vchno.
            viewHolder.partyText = convertView.findViewById(R.id.item);
            viewHolder.voucherTypeText = convertView.findViewById(R.id.vchname);
            viewHolder.voucherNoText = convertView.findViewById(R.id.vchno);
            viewHolder.amountText = convertView.findViewById(R.id.cramt);

            convertView.setTag(viewHolder);
        } else {
            // The cast assumes that recycled rows were built by this method and so carry a
            // ViewHolder tag.
            viewHolder = (MonthwiseSalesAdapter.ViewHolder) convertView.getTag();
        }
        // Example: binding position 12 after 11 gives up_from_bottom, and binding 4 after 12 gives
        // down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.dateText.setText(dataModel.getDate());
        viewHolder.partyText.setText(dataModel.getParty());
        viewHolder.voucherTypeText.setText(dataModel.getVoucherType());
        viewHolder.voucherNoText.setText(dataModel.getVoucherNo());
        viewHolder.amountText.setText(dataModel.getAmount());
        return convertView;
    }

}
