/*
 * Binds purchase entries to list rows and filters them by party name. The constructor keeps a copy
 * of its input as allItems; filter clears the static MonthwisePurchase.items list, refills it from
 * that copy and calls notifyDataSetChanged so the list redraws. getView builds or recycles a row
 * and caches its five text views in a ViewHolder held by the view's tag.
 */
package com.global.android.tallyreportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.global.android.tallyreportapp.R;
import com.global.android.tallyreportapp.activity.MonthwisePurchase;
import com.global.android.tallyreportapp.model.MonthPurchaseItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists entries by date, party, voucher type, voucher number and amount; unlike the other
 * list adapters it does not animate rows.
 */
public class MonthwisePurchaseAdapter extends ArrayAdapter<MonthPurchaseItem> {
    Context context;
    private ArrayList<MonthPurchaseItem> items;
    /**
     * The copy is taken at construction and never changed, so every filter call searches the full
     * starting set.
     */
    private ArrayList<MonthPurchaseItem> allItems;

    private static class ViewHolder {
        TextView dateText;
        TextView partyText;
        TextView voucherTypeText;
        TextView voucherNoText;
        TextView amountText;
    }

    public MonthwisePurchaseAdapter(ArrayList<MonthPurchaseItem> items, Context context) {
        super(context, R.layout.monthwisepurchase_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<MonthPurchaseItem>();
        allItems.addAll(items);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The result lands in the static MonthwisePurchase.items list, so any code reading that
        // list sees it.
        MonthwisePurchase.items.clear();
        if (charText.length() == 0) {
            // Empty text puts every snapshot entry back, in snapshot order.
            MonthwisePurchase.items.addAll(allItems);
        } else {
            // Example: text "metro" keeps a party named "Metro Stores", since both sides are
            // lowercased first.
            for (MonthPurchaseItem entry : allItems) {
                // Matches on the party, not the voucher type; an entry with a null party
                // throws.
                if (entry.getParty().toLowerCase(Locale.getDefault()).contains(charText)) {
                    MonthwisePurchase.items.add(entry);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MonthPurchaseItem dataModel = getItem(position);
        // View lookup cache
        MonthwisePurchaseAdapter.ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MonthwisePurchaseAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.monthwisepurchase_row, parent, false);
            viewHolder.dateText = convertView.findViewById(R.id.date);
            // Layout ids don't match the field names: the party goes in item, the voucher type in
            // vchname, the voucher number in vchno and the amount in cramt.
            viewHolder.partyText = convertView.findViewById(R.id.item);
            viewHolder.voucherTypeText = convertView.findViewById(R.id.vchname);
            viewHolder.voucherNoText = convertView.findViewById(R.id.vchno);
            viewHolder.amountText = convertView.findViewById(R.id.cramt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonthwisePurchaseAdapter.ViewHolder) convertView.getTag();
        }
        // All five values are set on every bind, so a recycled row shows nothing from its previous
        // item.
        viewHolder.dateText.setText(dataModel.getDate());
        viewHolder.partyText.setText(dataModel.getParty());
        viewHolder.voucherTypeText.setText(dataModel.getVoucherType());
        viewHolder.voucherNoText.setText(dataModel.getVoucherNo());
        viewHolder.amountText.setText(dataModel.getAmount());
        return convertView;
    }

}
