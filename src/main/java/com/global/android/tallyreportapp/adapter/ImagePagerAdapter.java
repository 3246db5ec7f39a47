/*
 * Supplies view-pager pages from a list of image resource ids, one page each. instantiateItem
 * inflates a slide, shows the image in it, adds it to the container and returns the view itself as
 * the page key. Because key and view are the same object, destroyItem can remove it directly and
 * isViewFromObject can compare by equality.
 */
package com.global.android.tallyreportapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.android.tallyreportapp.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> imageIds;
    public ImagePagerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is not attached on inflate, so the addView below is its only attach and the
        // view can be returned as the key.
        View imageLayout = inflater.inflate(R.layout.slide, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);
        imageView.setImageResource(imageIds.get(position));
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }
}
