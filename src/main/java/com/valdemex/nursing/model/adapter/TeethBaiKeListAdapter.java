/*
 * Shows one image per list row: each item is a drawable resource id that getView sets on the row's
 * image view, reusing recycled rows instead of inflating new ones.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornemex.base.common.adapter.BaseListAdapter;
import com.valdemex.nursing.R;

import java.util.List;

/**
 * One picture per encyclopedia article.
 */
public class TeethBaiKeListAdapter extends BaseListAdapter<Integer> {
    private final Activity activity;

    public TeethBaiKeListAdapter(Activity activity, List<Integer> images) {
        super(images);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled one keeps its views and just gets its image
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_teeth_baike, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_baike)).setImageResource(dataList.get(position));
        return convertView;
    }
}
