/*
 * Shows ledger names with their balances and supports searching by name. The constructor keeps the
 * caller's list as the displayed data and a separate copy as allItems; filter rebuilds the
 * displayed list from that copy and tells the list to redraw. getView fills rows through a
 * recycled ViewHolder and animates them in the direction of scrolling, which it tracks in
 * lastPosition.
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
import com.global.android.tallyreportapp.model.LedgerGroupwiseOutRecItem;

import java.util.ArrayList;
import java.util.Locale;

public class LedgerGroupwiseOutRecAdapter extends ArrayAdapter<LedgerGroupwiseOutRecItem> {
    Context context;
    private ArrayList<LedgerGroupwiseOutRecItem> items;
    private ArrayList<LedgerGroupwiseOutRecItem> allItems;
    /**
     * Updated on every getView call, so the animation choice depends on the order of calls, not on
     * the item.
     */
    private int lastPosition = -1;

    private static class ViewHolder {
        TextView nameText;
        TextView balanceText;
    }

    public LedgerGroupwiseOutRecAdapter(ArrayList<LedgerGroupwiseOutRecItem> items, Context context) {
        super(context, R.layout.ledgergroupwise_out_rec__row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<LedgerGroupwiseOutRecItem>();
        allItems.addAll(items);
    }
    /**
     * Clears and refills the list passed to the constructor. charText must not be null, and empty
     * text brings back all items.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        }
        else
        {
            for (LedgerGroupwiseOutRecItem item : allItems)
            {
                // Example: text "Ab" is lowered to "ab", which keeps "Labour Charges" and drops
                // "Cash".
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    items.add(item);
                }
            }
        }
        // Without this the list keeps drawing the old row count and positions after the clear and
        // refill.
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        LedgerGroupwiseOutRecItem dataModel = getItem(position);

        // View lookup cache
        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ledgergroupwise_out_rec__row, parent, false);

            viewHolder.nameText = convertView.findViewById(R.id.name);
            viewHolder.balanceText = convertView.findViewById(R.id.balance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // up_from_bottom is chosen when the position grew since the last call (7 after 6);
        // down_from_top is chosen otherwise, including a redraw of the same position.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        // String.valueOf yields text whatever numeric type the balance has, so setText gets a
        // CharSequence rather than a resource id.
        viewHolder.balanceText.setText(String.valueOf(dataModel.getBalance()));

        return convertView;
    }

}
