/*
 * Lists Company records by name in godownlist_row rows, with an info icon on each, and filters
 * them by name. The constructor copies the list into allItems. filter refills the static
 * Godownlist.godowns from that copy and notifies this adapter, which matters only if godowns is
 * the list the adapter was built on. getView reuses rows through a holder in the view tag,
 * animates each bind by scroll direction and tags the icon with its row position.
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
import com.global.android.tallyreportapp.activity.Godownlist;
import com.global.android.tallyreportapp.model.Company;

import java.util.ArrayList;
import java.util.Locale;

public class GodownListAdapter extends ArrayAdapter<Company> {
    Context context;
    private ArrayList<Company> items, allItems;
    /**
     * -1 so the first bound row counts as a forward move.
     */
    private int lastPosition = -1;

    public GodownListAdapter(ArrayList<Company> items, Context context) {
        super(context, R.layout.godownlist_row, items);
        this.items = items;
        this.context = context;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    public void filter(String charText) {
        // A null query throws. Both sides are lowercased in the default locale.
        charText = charText.toLowerCase(Locale.getDefault());
        Godownlist.godowns.clear();
        if (charText.length() == 0) {
            Godownlist.godowns.addAll(allItems);
        } else {
            for (Company item : allItems) {
                // A substring match: "east" keeps "North East Depot". A null name throws.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Godownlist.godowns.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Company item = getItem(position);
        GodownListViewHolder holder;
        if (convertView == null) {
            holder = new GodownListViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.godownlist_row, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.itemInfo = convertView.findViewById(R.id.item_info);
            convertView.setTag(holder);
        } else {
            holder = (GodownListViewHolder) convertView.getTag();
        }

        // The slide goes up_from_bottom when the position passes the last one bound, as in 3 then
        // 4. Otherwise it goes down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
        lastPosition = position;

        holder.name.setText(item.getName());
        // The icon's tag is reset on every bind, so a recycled row never carries the position of
        // the item it showed before.
        holder.itemInfo.setTag(position);
        return convertView;

    }

    private static class GodownListViewHolder {
        TextView name;
        ImageView itemInfo;
    }
}
