package com.sina.lib.sdkproxy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The picture of an image share: loads the image (and a QR code to print in its lower right
 * corner) so that getBitmap() can hand the finished picture to the share dialog.
 */
public class ShareImgView extends ImageView {
    private Bitmap image;
    private Bitmap qrCode;
    private int generation;

    public ShareImgView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public void setUrl(String imageUrl) {
        setUrl(imageUrl, null);
    }

    public void setUrl(String imageUrl, String qrCodeUrl) {
        generation++;
        image = null;
        qrCode = null;
        load(imageUrl, true);
        if (qrCodeUrl != null && !qrCodeUrl.isEmpty()) {
            load(qrCodeUrl, false);
        }
    }

    /** Shows bitmap as the image, with no QR code. */
    public void setData(Bitmap bitmap) {
        generation++;
        image = bitmap;
        qrCode = null;
        setImageBitmap(bitmap);
    }

    private void load(String url, final boolean isImage) {
        final int gen = generation;
        Glide.with(getContext().getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (gen != generation) {
                    return;
                }
                if (isImage) {
                    image = resource;
                } else {
                    qrCode = resource;
                }
                setImageBitmap(getBitmap());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The image with the QR code over its lower right corner (a quarter of its width wide);
     * null until the image has loaded.
     */
    public Bitmap getBitmap() {
        if (image == null) {
            return null;
        }
        if (qrCode == null) {
            return image;
        }
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int size = result.getWidth() / 4;
        int margin = result.getWidth() / 30;
        Rect dst = new Rect(result.getWidth() - margin - size, result.getHeight() - margin - size,
                result.getWidth() - margin, result.getHeight() - margin);
        canvas.drawBitmap(qrCode, null, dst, null);
        return result;
    }
}
