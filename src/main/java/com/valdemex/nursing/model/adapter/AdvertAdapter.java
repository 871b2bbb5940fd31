/*
 * Feeds a ListView-style widget with advert images. Each row inflates one layout holding a single
 * ImageView, caches that view in a holder stored as the row's tag, and loads the advert's picture
 * into it with rounded corners through the activity-bound image loader. The list passed in is kept
 * as given and read on every getCount, getItem and getView call.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdemex.nursing.R;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.model.bean.AdvertBean;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.List;

public class AdvertAdapter extends BaseAdapter {
    private Activity activity;
    private List<AdvertBean> adverts;

    public AdvertAdapter(Activity activity, List<AdvertBean> adverts) {
        if (this.adverts != null) {
            this.adverts.clear();
        }
        this.adverts = adverts;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return adverts.size();
    }

    @Override
    public Object getItem(int position) {
        return adverts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advert_list, parent, false);
            holder = new AdvertViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder set at inflation instead of calling findViewById
            // again.
            holder = (AdvertViewHolder) convertView.getTag();
        }

        // The corner radius is 7 dp, converted to pixels for the current screen density.
        ImageLoader.loadRoundedForActivity(activity, holder.image, adverts.get(position).getPic(), ScreenUtils.dp2px(7.0F));
        return convertView;
    }

    private class AdvertViewHolder {
        private ImageView image;

        AdvertViewHolder(View view) {
            image = view.findViewById(R.id.item_advert_list_iv_ad);
        }
    }
}
