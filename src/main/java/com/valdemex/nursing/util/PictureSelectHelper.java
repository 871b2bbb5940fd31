/*
 * Sets up a PictureSelector multi-select gallery limited to images, with the camera off,
 * compression on and the given items pre-checked. GLIDE_ENGINE supplies the picker's thumbnails
 * and previews, loaded through Glide.
 */
package com.valdemex.nursing.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Opens the gallery picker; the picked images come back to onActivityResult with requestCode.
 */
public class PictureSelectHelper {

    /**
     * maxNum and minNum bound how many images the user may confirm; selected marks the ones
     * already chosen.
     */
    public static void selectImages(Activity activity, List<LocalMedia> selected, int maxNum, int minNum, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxNum)
                .minSelectNum(minNum)
                .isCamera(false)
                .isCompress(true)
                .selectionData(selected)
                .forResult(requestCode);
    }

    /**
     * Declared below the method but set up when the class initialises, so it is ready before any
     * selectImages call reads it. Each variant loads url with Glide, bound to context, into
     * imageView.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };
}
