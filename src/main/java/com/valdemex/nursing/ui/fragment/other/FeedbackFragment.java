/*
 * Collects a feedback text, a contact field and up to three images, then hands them with device
 * and app details to the presenter for upload. imgPaths drives a three-column image grid and is
 * shared with FeedbackPermissionCallback. Tapping a cell asks for storage permission, and the
 * callback then either opens the picker or previews the images. Picker results come back through
 * onActivityResult, which replaces the list, while a delete removes one entry. After every change
 * appendEmptyItem restores the blank trailing cell that serves as the add button, and the adapter
 * redraws.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.PicturePreviewHelper;
import com.valdemex.nursing.util.PictureSelectHelper;
import com.valdemex.nursing.model.adapter.FeedbackImageAdapter;
import com.valdemex.nursing.presenter.FeedbackPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.utilcode.util.AppUtils;
import com.dornemex.utilcode.util.Base64Utils;
import com.dornemex.utilcode.util.DeviceUtils;
import com.dornemex.utilcode.util.FileUtils;
import com.dornemex.utilcode.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackFragment extends ValdemexBaseFragment<FeedbackPresenter> implements FeedbackPresenter.FeedbackView {
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private final int request_code_img = 1;
    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * Chosen images plus, while there are fewer than three, one blank LocalMedia at the end that
     * the grid shows as the add cell. It is package-visible so the permission callback can read
     * it.
     */
    List<LocalMedia> imgPaths = new ArrayList<>();
    private FeedbackImageAdapter adapter;
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Adds the blank add cell only where it is missing. An empty list gets one, a list of one or
     * two gets one if its last entry has both a path and a compressed path, and a list of three
     * gets none. For example, [a, b] with both paths set becomes [a, b, blank], filling one grid
     * row, while [a, b, blank] stays as it is because blank has no paths.
     */
    private List<LocalMedia> appendEmptyItem() {
        if (imgPaths.size() > 0 && imgPaths.size() < 3) {
            LocalMedia localMedia = imgPaths.get(imgPaths.size() - 1);
            if (!TextUtils.isEmpty(localMedia.getCompressPath()) && !TextUtils.isEmpty(localMedia.getPath()))
                imgPaths.add(new LocalMedia());
        } else if (imgPaths.size() == 0) {
            imgPaths.add(new LocalMedia());
        }
        return imgPaths;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.feedback);
    }

    @Override
    public void initView() {
        String accountName = AppState.getInstance().getAccountName();
        etContact.setText(accountName);
        rv_img.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new FeedbackImageAdapter(mActivity, appendEmptyItem());
        rv_img.setAdapter(adapter);
        // The tapped index goes to the callback, which decides after permission is granted whether
        // the cell is the add cell or an image.
        adapter.setOnImageItemClickListener((adapterView, view, index) -> PermissionUtils.permission(permissions)
                .callback(new FeedbackPermissionCallback(this, index)).request()
        );
        adapter.setOnDeleteClickListener(v -> {
            // The delete button's tag holds the cell index, read back as text and parsed.
            int index = Integer.parseInt(v.getTag().toString());
            if (imgPaths != null && imgPaths.size() >= index) {
                imgPaths.remove(index);
                // A removal may leave fewer than three images, so the add cell is put back before
                // redrawing.
                appendEmptyItem();
                adapter.notifyDataSetChanged();
            }
        });
        btConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                Toast.makeText(mActivity, mActivity.getString(R.string.please_input_proposal), Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(etContact.getText().toString())) {
                Toast.makeText(mActivity, mActivity.getString(R.string.please_input_contact), Toast.LENGTH_LONG).show();
                return;
            }
            HashMap<String, Object> beans = new HashMap<>();
            beans.put("UserId", AppState.getInstance().getUser().getUserId());
            beans.put("Text", etContent.getText().toString());
            beans.put("Phone", etContact.getText().toString());
            beans.put("SystemType", "android " + DeviceUtils.getSDKVersionName());
            beans.put("AppVersion", AppUtils.getAppVersionName());
            beans.put("AccountName", AppState.getInstance().getAccountName());
            beans.put("PhoneBrand", DeviceUtils.getManufacturer());
            beans.put("PhoneModel", DeviceUtils.getModel());
            // Images are sent only when the first entry is a real image; a list holding just the
            // blank cell sends an empty ImgBase64.
            if (imgPaths.size() > 0 &&
                    (!TextUtils.isEmpty(imgPaths.get(0).getCompressPath()) || !TextUtils.isEmpty(imgPaths.get(0).getPath()))) {
                StringBuilder sb = new StringBuilder();
                // 处理空数据
                for (LocalMedia media : imgPaths) {
                    // The blank cell has neither path and is skipped; for real images the
                    // compressed file is preferred over the original.
                    if (!TextUtils.isEmpty(media.getPath()) || !TextUtils.isEmpty(media.getCompressPath())) {
                        File imgFile = FileUtils.getFileByPath(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
                        // 文件转base64
                        sb.append(Base64Utils.encodeFile(imgFile));
                        sb.append(",");
                    }
                }
                String temp = sb.toString();
                // Drops the trailing comma, so two images give "A,B," and then "A,B". At least one
                // comma was appended here, so the cut stays in range.
                beans.put("ImgBase64", temp.substring(0, temp.length() - 1));
            } else beans.put("ImgBase64", "");
            mvpPresenter.uploadFeedback(beans);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == request_code_img) {
            // The result replaces the list outright rather than adding to it. An empty or missing
            // result leaves the list untouched.
            List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
            if (picList != null && picList.size() > 0) {
                imgPaths.clear();
                imgPaths.addAll(picList);
                appendEmptyItem();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_feedback;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    final void showChooseImg(int index) {
        // Previews real images only. A blank trailing add cell is dropped from a copy, so imgPaths
        // keeps it, and because that cell is last, the tapped index still points at the same
        // image.
        LocalMedia item = imgPaths.get(imgPaths.size() - 1);
        boolean hasItem = TextUtils.isEmpty(item.getPath()) && TextUtils.isEmpty(item.getCompressPath());
        List<LocalMedia> listImg = new ArrayList<>(imgPaths);
        if (hasItem) listImg.remove(item);
        PicturePreviewHelper.startPreview(mActivity, listImg, index);
    }

    final void showImgFileChoose(List<LocalMedia> selectList) {
        // Called by the permission callback with the current images, minus the trailing add cell.
        PictureSelectHelper.selectImages(mActivity, selectList, 3, 1, 1);
    }
}
