/*
 * Image-loader display step that can rotate the loaded bitmap, then shows it in the wrapped
 * ImageView as a RoundedDrawable with a fixed corner radius of 90.
 */
package com.pelrezo.framework.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class RotateBitmapDisplayer implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {
    protected final int rotationDegrees;

    public RotateBitmapDisplayer() {
        this(0);
    }

    public RotateBitmapDisplayer(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
                        LoadedFrom loadedFrom) {
        if (!(imageAware instanceof com.nostra13.universalimageloader.core.imageaware.ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // Whole turns are skipped: 0 or 720 leave the bitmap as is. A value such as 90 or -90
        // builds a filtered, rotated copy, with width and height swapped.
        if (rotationDegrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        RoundedDrawable drawable=new RoundedDrawable(bitmap);
        drawable.setCornerRadius(90f);
        imageAware.setImageDrawable(drawable);
    }
}
