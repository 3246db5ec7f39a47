/*
 * Lists ledger entries with a name and a balance, and narrows them by a name search. A copy of the
 * starting list, taken in the constructor, is the source that each filter call rebuilds the
 * displayed list from, after which notifyDataSetChanged redraws. Rows are recycled with a
 * ViewHolder in the view tag, and each row is animated by whether its position is above or below
 * the one drawn before it.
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
import com.global.android.tallyreportapp.model.LedgerGroupwiseOutPayItem;

import java.util.ArrayList;
import java.util.Locale;

public class LedgerGroupwiseOutPayAdapter extends ArrayAdapter<LedgerGroupwiseOutPayItem> {
    Context context;
    private ArrayList<LedgerGroupwiseOutPayItem> items;
    private ArrayList<LedgerGroupwiseOutPayItem> allItems;
    /**
     * Holds the position most recently passed to getView; -1 means nothing has been drawn yet.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView balanceText;
    }

    public LedgerGroupwiseOutPayAdapter(ArrayList<LedgerGroupwiseOutPayItem> items, Context context) {
        super(context, R.layout.ledgergroupwise_out_pay__row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<LedgerGroupwiseOutPayItem>();
        // The snapshot is taken once, so entries added to the live list later disappear at the
        // next filter call.
        allItems.addAll(items);
    }
    /**
     * Refills the list passed to the constructor from the snapshot. Empty text restores every
     * item.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        }
        else
        {
            for (LedgerGroupwiseOutPayItem item : allItems)
            {
                // Lowercasing both sides in the default locale makes "sun" match "Sundry"; a null
                // name throws.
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
        LedgerGroupwiseOutPayItem dataModel = getItem(position);

        // View lookup cache
        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ledgergroupwise_out_pay__row, parent, false);

            viewHolder.nameText = convertView.findViewById(R.id.name);
            viewHolder.balanceText = convertView.findViewById(R.id.balance_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        // String.valueOf turns the balance into text, so a numeric value never reaches the setText
        // overload that reads an int as a resource id.
        viewHolder.balanceText.setText(String.valueOf(dataModel.getBalance()));

        return convertView;
    }

}
