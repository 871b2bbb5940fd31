/*
 * Shows a fixed array of brushing habits as image tiles in a RecyclerView, outlining checked ones
 * with a red border. Tapping a tile toggles that habit and enforces that the first habit excludes
 * all others. It then mirrors the tapped habit's new state into the tooth setting held by AppState
 * by its index, redraws every tile and notifies an optional click listener. The array is shared
 * with callers through getHabits, so they see the toggled flags directly.
 */
package com.valdemex.nursing.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.model.bean.BrushingHabit;

import java.util.ArrayList;
import java.util.List;

public class BrushingHabitAdapter extends RecyclerView.Adapter<BrushingHabitAdapter.HabitViewHolder> {
    public interface OnHabitClickListener {
        void onHabitClick(BrushingHabitAdapter adapter, View view, int position);
    }

    public static class HabitViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView label;
        private FrameLayout background;

        public HabitViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            label = itemView.findViewById(R.id.tv_type);
            background = itemView.findViewById(R.id.v_bg);
        }
    }

    private static List<Integer> toIntegerList(int[] intArray) {
        List<Integer> list = new ArrayList<>(intArray.length);
        for (int i : intArray) {
            list.add(i);
        }
        return list;
    }

    private OnHabitClickListener listener;
    /**
     * Held by reference, so clicks change the check flags of these same objects.
     */
    private BrushingHabit[] habits;
    private Context context;

    public BrushingHabitAdapter(Context context, BrushingHabit[] habits) {
        this.context = context;
        this.habits = habits;
    }

    public BrushingHabit[] getHabits() {
        return habits;
    }

    @Override
    public void onBindViewHolder(@NonNull HabitViewHolder holder, int position) {
        ImageLoader.loadResourceCenterCrop(context, holder.image, habits[position].getResId());
        holder.label.setText(habits[position].getText());
        if (habits[position].isChecked()) {
            holder.background.setBackgroundResource(R.drawable.bg_red_border);
        } else {
            // Clearing the background is needed because a recycled holder may still carry the
            // border from a checked habit.
            holder.background.setBackground(null);
        }
        holder.image.setOnClickListener(v -> {
            BrushingHabit habit = habits[position];
            habit.setChecked(!habit.isChecked());
            // 第一项与其余选项互斥
            if (position == 0) {
                // Picking the first habit clears all others even when the tap turned it off, and
                // picking any other habit clears the first.
                for (int i = 1; i < habits.length; i++) {
                    habits[i].setChecked(false);
                }
            } else {
                habits[0].setChecked(false);
            }
            if (habits[position].isChecked()) {
                // Only the tapped index is added to or removed from the stored user habits; the
                // others cleared above change in the array alone.
                AppState.getInstance().getToothSetting().addUserHabit(position);
            } else {
                AppState.getInstance().getToothSetting().removeUserHabit(position);
            }
            // A full refresh is needed because unchecking other tiles changes their borders too.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onHabitClick(this, holder.itemView, position);
            }
        });
    }

    @NonNull
    @Override
    public HabitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HabitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bg_brushing_setting, parent, false));
    }

    public void setOnHabitClickListener(OnHabitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return habits.length;
    }
}
