/*
 * Opens an image preview screen for a list of image paths. The array and list helpers wrap each
 * path in a LocalMedia with only its path set and hand the result to startPreview, which packs the
 * list, the start position and preview flags into a Bundle and starts PicturePreviewActivity from
 * the given activity.
 */
package com.valdemex.nursing.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdemex.nursing.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewHelper {

    /**
     * 通过数组启动图片预览界面
     * @param activity 当前activity
     * @param paths 图片路径集合
     * @param position 点击的图片的位置  startIndex
     */
    public static void startPreviewFromArray(Activity activity, String[] paths, int position){

        List<LocalMedia> previewPictures = new ArrayList<>();
        for (String item : paths) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item);
            previewPictures.add(localMedia);
        }
        // The position is passed through unchecked, so it should index into paths.
        PicturePreviewHelper.startPreview(activity, previewPictures, position);
    }

    /**
     * 通过List启动图片预览界面
     * @param activity 当前activity
     * @param pathList 图片路径集合
     * @param position 点击的图片的位置  startIndex
     */
    public static void startPreviewFromList(Activity activity, List<String> pathList, int position){

        List<LocalMedia> previewPictures = new ArrayList<>();
        for (String item : pathList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item);
            previewPictures.add(localMedia);
        }
        PicturePreviewHelper.startPreview(activity, previewPictures, position);
    }

    /**
     * 启动图片预览界面
     * @param activity 当前activity
     * @param selectImages 预览图片列表
     * @param position 点击的图片的位置  startIndex
     */
    public static void startPreview(Activity activity, List<LocalMedia> selectImages, int position){

        Bundle bundle = new Bundle();
        // The cast requires a Serializable list; the ArrayList built by the two helpers qualifies,
        // but a caller passing another List type gets a ClassCastException here.
        bundle.putSerializable("selectList", (Serializable) selectImages);
        bundle.putInt("position", position);
        bundle.putBoolean("EXTRA_IS_SELECT_OR_PREVIEW", false);
        // The same list is stored under both keys, so the preview shows exactly the images given.
        bundle.putSerializable("previewSelectList", (Serializable) selectImages);

        bundle.putBoolean("bottom_preview", true);

        PictureSelector.create(activity).themeStyle(R.style.picture_white_style);

        // The activity is started directly with an explicit Intent rather than through
        // PictureSelector's own launch call.
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
