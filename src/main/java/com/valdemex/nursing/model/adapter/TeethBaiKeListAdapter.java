package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdemex.nursing.R;

import java.util.List;

/**
 * One picture per encyclopedia article.
 */
public class TeethBaiKeListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Integer> images;

    public TeethBaiKeListAdapter(Activity activity, List<Integer> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Integer getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_teeth_baike, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_baike)).setImageResource(images.get(position));
        return convertView;
    }
}
