/*
 * Renders rows with a name and credit, debit and closing figures for a list view. Each row view is
 * inflated once and its four text views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows only rebind text. Rows slide in from the bottom or the top depending on whether
 * their position comes after the last one drawn.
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
import com.global.android.tallyreportapp.model.MonthBankItem;

import java.util.ArrayList;

public class MonthBankAdapter extends ArrayAdapter<MonthBankItem> {
    Context context;
    private ArrayList<MonthBankItem> items;
    private ArrayList<MonthBankItem> allItems;

    private int lastPosition = -1;

    /**
     * One per inflated row; it holds the lookups so they run once per view rather than once per
     * bind.
     */
    private static class ViewHolder {
        TextView nameText;
        TextView creditText;
        TextView debitText;
        TextView closingText;

    }

    public MonthBankAdapter(ArrayList<MonthBankItem> items, Context context) {
        super(context, R.layout.monthbank, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<MonthBankItem>();
        allItems.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MonthBankItem dataModel = getItem(position);

        // View lookup cache
        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater
                    .inflate(R.layout.monthbank, parent, false);
            viewHolder.nameText = convertView
                    .findViewById(R.id.name);
            viewHolder.creditText = convertView
                    .findViewById(R.id.credit);
            viewHolder.debitText = convertView.findViewById(R.id.debit);
            viewHolder.closingText = convertView.findViewById(R.id.closing);
            convertView.setTag(viewHolder);
        } else {
            // Every recycled view is assumed to come from this method, because the tag is cast
            // without a check.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        // Example: the first call, at position 0, exceeds the starting -1 and so gets
        // up_from_bottom; then 0 is stored.
        lastPosition = position;
        viewHolder.nameText.setText(dataModel.getName());
        // The three figures are passed to setText as returned, without formatting.
        viewHolder.creditText.setText(dataModel.getCredit());
        viewHolder.debitText.setText(dataModel.getDebit());
        viewHolder.closingText.setText(dataModel.getClosing());

        return convertView;
    }

}
