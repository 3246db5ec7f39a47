/*
 * Shows BankItem records as rows with a name and opening and closing credit and debit values, and
 * narrows them with a name search. The constructor keeps a copy of the starting list. filter
 * rebuilds the static BankDetailsFragment.bankList from that copy and then calls
 * notifyDataSetChanged, which changes what this adapter shows only if that static list is the one
 * passed to the constructor. getView reuses recycled rows through a cached holder and plays a
 * slide animation chosen by scroll direction.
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
import com.global.android.tallyreportapp.fragment.BankDetailsFragment;
import com.global.android.tallyreportapp.model.BankItem;

import java.util.ArrayList;
import java.util.Locale;

public class BankAdapter extends ArrayAdapter<BankItem>
{
    Context context;
    /**
     * filteredItems is a snapshot of every item given to the constructor, not a filtered result.
     * filter always searches this snapshot, so rows dropped by one search come back on the next.
     */
    private ArrayList<BankItem> items, filteredItems;
    /**
     * Starts at -1 so the first bound row, at position 0, counts as moving forward.
     */
    private int lastPosition = -1;

    public BankAdapter(ArrayList<BankItem> items, Context context)
    {
        super(context, R.layout.bank_row, items);
        this.items = items;
        this.context = context;
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
    }

    public void filter(String charText)
    {
        // A null query throws here. Both the query and each name are lowercased in the default
        // locale, so the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        BankDetailsFragment.bankList.clear();
        if (charText.length() == 0)
        {
            BankDetailsFragment.bankList.addAll(filteredItems);
        }
        else
        {
            for (BankItem item : filteredItems)
            {
                // This is a substring test: the query "bank" keeps "State BANK Ltd". A null name
                // throws.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    BankDetailsFragment.bankList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BankItem item = getItem(position);
        BankViewHolder holder;
        // A new row is inflated once and its five TextViews are cached in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new BankViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.bank_row, parent, false);
            holder.name = convertView.findViewById(R.id.bankname);
            holder.openCredit = convertView.findViewById(R.id.openbank_cr);
            holder.openDebit = convertView.findViewById(R.id.openbank_dr);
            holder.closeCredit = convertView.findViewById(R.id.closebank_cr);
            holder.closeDebit = convertView.findViewById(R.id.closebank_dr);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }

        // Scrolling down raises positions (4 then 5), so the row uses up_from_bottom. Going back
        // to 3 uses down_from_top. Redrawing the same position is not greater, so it also uses
        // down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;

        holder.name.setText(item.getName());
        holder.openCredit.setText(item.getOpenCredit());
        holder.openDebit.setText(item.getOpenDebit());
        holder.closeCredit.setText(item.getCloseCredit());
        holder.closeDebit.setText(item.getCloseDebit());
        return convertView;

    }

    private static class BankViewHolder {
        TextView name,openCredit,openDebit,closeCredit,closeDebit;
    }
}
