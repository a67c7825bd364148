/* Stand-in for TakePhoto (org.devio.takephoto, not served): the members the sources call; picks
 * or takes a photo, crops it with the system cropper and compresses it. */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery or takes one with the camera, crops it with the system cropper
 * into the output uri (or, without a cropper, copies it there), and compresses it if asked.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_FROM_GALLERY = 1001;
    private static final int PICK_FROM_CAPTURE = 1002;
    private static final int CROP = 1003;
    private static final String KEY_OUTPUT = "takephoto_output";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog argument is ignored in this stub. TakePhoto shows a progress
        // dialog while it compresses when that flag is true.
        compressConfig = config;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // Without EXTRA_OUTPUT the camera returns the photo itself in the result.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_FROM_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new TImage(null)), "No activity can handle this request");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE && requestCode != CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == PICK_FROM_GALLERY) {
                if (data == null || data.getData() == null) {
                    listener.takeFail(TResult.of(new TImage(null)), "No photo was picked");
                    return;
                }
                crop(data.getData());
            } else if (requestCode == PICK_FROM_CAPTURE) {
                // This photo comes from the "data" extra because no output uri is passed to the
                // camera. Android cameras put only a small thumbnail there, so the cropped result
                // is thumbnail-sized. TakePhoto instead gives the camera an output uri and
                // receives the full-size photo.
                Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (photo == null) {
                    listener.takeFail(TResult.of(new TImage(null)), "No photo was taken");
                    return;
                }
                try (OutputStream out = new FileOutputStream(outPutUri.getPath())) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                crop(outPutUri);
            } else {
                deliver(outPutUri.getPath());
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(new TImage(outPutUri == null ? null : outPutUri.getPath())), e.getMessage());
        }
    }

    private void crop(Uri source) throws IOException {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // withOwnCrop is never read in this stub, so the system cropper is always used. TakePhoto
        // uses its own crop screen when withOwnCrop is true.
        if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("aspectX", cropOptions.getOutputX());
            intent.putExtra("aspectY", cropOptions.getOutputY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("output", outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CROP);
        } catch (RuntimeException e) {
            // No cropper (or the system refuses the file uri): the photo is used uncropped.
            if (!source.equals(outPutUri)) {
                copy(source, new File(outPutUri.getPath()));
            }
            deliver(outPutUri.getPath());
        }
    }

    private void copy(Uri source, File target) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("Cannot read " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void deliver(String path) throws IOException {
        TImage image = new TImage(path);
        if (compressConfig != null) {
            image.setCompressPath(compress(path, compressConfig.getMaxSize()));
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** Writes a JPEG copy of at most maxSize bytes (lowering the quality, then the size) and returns its path. */
    private String compress(String path, int maxSize) throws IOException {
        File source = new File(path);
        if (source.length() <= maxSize) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (bytes.size() <= maxSize) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            } else {
                break;
            }
        }
        File target = new File(activity.getCacheDir(), "takephoto_compress_" + source.getName());
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target.getPath();
    }
}
