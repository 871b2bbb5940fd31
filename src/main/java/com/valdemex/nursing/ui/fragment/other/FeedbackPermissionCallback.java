/*
 * Runs after storage permission has been asked for a tapped image cell. If permission is granted,
 * it opens the image picker when the cell is the blank add cell, and otherwise previews the chosen
 * images at that position. If permission is denied, it shows a toast.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.text.TextUtils;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.PermissionUtils;

class FeedbackPermissionCallback implements PermissionUtils.SimpleCallback {
    final FeedbackFragment fragment;
    final int position;

    FeedbackPermissionCallback(FeedbackFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGranted() {
        LocalMedia item = fragment.imgPaths.get(position);
        boolean hasItem = TextUtils.isEmpty(item.getPath()) && TextUtils.isEmpty(item.getCompressPath());
        if (hasItem) {
            // The tapped blank cell is the last entry, so dropping the last item passes only the
            // real images.
            fragment.showImgFileChoose(fragment.imgPaths.subList(0, fragment.imgPaths.size() - 1));
        } else {
            fragment.showChooseImg(position);
        }
    }

    @Override
    public void onDenied() {
        Toast.makeText(fragment.mActivity, fragment.getString(R.string.permission_obtain_error), Toast.LENGTH_LONG).show();
    }
}
