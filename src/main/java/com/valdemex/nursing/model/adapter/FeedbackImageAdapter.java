/*
 * Shows picked feedback images in a RecyclerView, loading each file with Picasso and offering a
 * delete button per image. An entry with neither a compressed nor an original path renders as an
 * add-image placeholder with no delete button. Clicks are forwarded to two optional listeners: the
 * delete listener receives the button with its position stored as a string tag, and the image
 * listener receives the position directly.
 */
package com.valdemex.nursing.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.valdemex.nursing.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder> {

    public interface OnImageItemClickListener {
        void onItemClick(FeedbackImageAdapter adapter, View view, int position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView deleteButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }
    }

    private OnImageItemClickListener listener;
    private View.OnClickListener deleteClickListener;
    /**
     * Held by reference and exposed through getMedias; the adapter reads it on each count and
     * bind.
     */
    private List<LocalMedia> medias;
    private Context context;

    public FeedbackImageAdapter(Context context, List<LocalMedia> medias) {
        this.context = context;
        this.medias = medias;
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        LocalMedia localMedia = medias.get(position);
        if (TextUtils.isEmpty(localMedia.getCompressPath()) && TextUtils.isEmpty(localMedia.getPath())) {
            // The image is cleared to transparent and the add background is set, since a recycled
            // holder may still show a previous picture.
            holder.image.setImageResource(R.color.transparent);
            holder.image.setBackgroundResource(R.mipmap.ic_add_img_bg);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // The compressed path is preferred, and the original is used only when no compressed
            // path exists.
            String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
            Picasso.get().load(new File(path)).into(holder.image);
            holder.image.setBackgroundResource(R.color.transparent);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.deleteButton.setOnClickListener(v -> {
            if (deleteClickListener != null) {
                // The delete listener only gets a View, so the bound position travels as the
                // button's tag and must be parsed back from a string.
                holder.deleteButton.setTag(String.valueOf(position));
                deleteClickListener.onClick(holder.deleteButton);
            }
        });

        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                // Passes null in place of the adapter, so listeners must rely on the view and
                // position arguments.
                listener.onItemClick(null, holder.image, position);
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_img, parent, false));
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }
}
