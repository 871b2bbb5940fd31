// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs the pick from a fragment: the gallery (ACTION_GET_CONTENT, copied to a cache file) or the
 * camera into a cache file, then the system crop into the caller's file. Camera and crop get the
 * files through the FileProvider "<package>.fileprovider" (cache paths).
 */
public class TakePhotoImpl implements TakePhoto {
    static final int RC_CROP = 1001, RC_CAPTURE = 1002, RC_GALLERY = 1003;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private File captureFile;
    private Uri outPutUri;
    private int outputX, outputY;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() { return fragment.requireContext(); }
    private Uri shareable(File file) { return FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", file); }

    @Override
    public void onPickFromGallery() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY);
    }

    /**
     * The own-crop flag in CropOptions is never read: this stub always crops with the system crop
     * intent, whereas the TakePhoto library uses its own crop screen when that flag is set.
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        outputX = options.getOutputX();
        outputY = options.getOutputY();
        captureFile = new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(),
                "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, shareable(captureFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, RC_CAPTURE);
    }

    /**
     * The showCompressDialog flag is ignored here, whereas the TakePhoto library shows a progress
     * dialog during compression when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) { compressConfig = config; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString("takePhoto.capture") != null) {
            captureFile = new File(savedInstanceState.getString("takePhoto.capture"));
            outPutUri = savedInstanceState.getParcelable("takePhoto.output");
            outputX = savedInstanceState.getInt("takePhoto.outputX");
            outputY = savedInstanceState.getInt("takePhoto.outputY");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (captureFile != null) {
            outState.putString("takePhoto.capture", captureFile.getPath());
            outState.putParcelable("takePhoto.output", outPutUri);
            outState.putInt("takePhoto.outputX", outputX);
            outState.putInt("takePhoto.outputY", outputY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
        } else if (requestCode == RC_GALLERY && data != null && data.getData() != null) {
            File copy = new File(context().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                deliver(copy.getPath());
            } catch (Exception e) {
                listener.takeFail(null, "cannot read the picked image: " + e.getMessage());
            }
        } else if (requestCode == RC_CAPTURE) {
            File target = "file".equals(outPutUri.getScheme()) ? new File(outPutUri.getPath()) : null;
            Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(shareable(captureFile), "image/*")
                    .putExtra("crop", "true").putExtra("aspectX", outputX).putExtra("aspectY", outputY)
                    .putExtra("outputX", outputX).putExtra("outputY", outputY)
                    .putExtra(MediaStore.EXTRA_OUTPUT, target != null ? shareable(target) : outPutUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                fragment.startActivityForResult(crop, RC_CROP);
            } catch (ActivityNotFoundException e) {
                deliver(captureFile.getPath());
            }
        } else if (requestCode == RC_CROP) {
            deliver(outPutUri.getPath());
        }
    }

    /** Reports the picture, with a compressed copy when compression is on and it succeeds. */
    private void deliver(String path) {
        TImage image = new TImage(path);
        if (compressConfig != null) {
            image.setCompressPath(compress(path));
        }
        listener.takeSuccess(new TResult(image));
    }

    /** Scales the longer side down to maxPixel, then lowers JPEG quality until it fits maxSize bytes. */
    private String compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > compressConfig.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 5);
        File out = new File(context().getCacheDir(), "compress_" + new File(path).getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
