/*
 * Shows image resource ids as RecyclerView items, loading each into the item's image with a center
 * crop through ImageLoader. Only the item at selectedPosition shows its label. Taps on an image go
 * to an optional OnItemClickListener along with this adapter, the item view and the bound
 * position. The constructor copies the int array into a new boxed list, so later writes to that
 * array do not reach the adapter.
 */
package com.valdemex.nursing.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdemex.nursing.R;
import com.dornemex.base.model.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private List<Integer> items;

    /**
     * Starts at 0, so the first item shows its label until setSelectedPosition is called. A value
     * outside 0 to getItemCount()-1 leaves every label hidden.
     */
    private int selectedPosition = 0;

    private Context context;

    private OnItemClickListener listener;

    public BackgroundAdapter(Context context, int[] data) {
        this.context = context;
        this.items = toIntegerList(data);
    }

    /**
     * A null array throws NullPointerException at array.length. An empty array gives an empty list
     * and an item count of zero.
     */
    private static List<Integer> toIntegerList(int[] array) {
        int size = array.length;
        List<Integer> result = new ArrayList(size);
        for (int a : array) {
            result.add(a);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull final BackgroundViewHolder viewHolder, final int position) {
        ImageLoader.loadResourceCenterCrop(context, viewHolder.image, items.get(position));
        // Visibility is set in both branches because holders are recycled, and a reused view would
        // otherwise keep the label state of its earlier position.
        if (position == selectedPosition) {
            viewHolder.label.setVisibility(View.VISIBLE);
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }
        viewHolder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, viewHolder.itemView, position);
            }
        });

    }

    @Override
    @NonNull
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.item_bg_choose, parent, false));
    }

    /**
     * Only stores the index. Labels change when items are next bound, and this method does not
     * trigger that.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        private TextView label;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_bg);
            label = itemView.findViewById(R.id.home_setting_tv_01);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(BackgroundAdapter adapter, View v, int position);
    }
}
