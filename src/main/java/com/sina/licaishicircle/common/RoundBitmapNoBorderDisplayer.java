/*
 * A Universal Image Loader displayer that wraps each loaded bitmap in a RoundedDrawable with the
 * given corner radius and a zero border width. The drawable is then set on the target image view.
 */
package com.sina.licaishicircle.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.pelrezo.framework.util.RoundedDrawable;

/**
 * Shows the bitmap with rounded corners of the given radius and no border.
 */
public class RoundBitmapNoBorderDisplayer implements BitmapDisplayer {
    private final int color;
    private final int cornerRadius;

    public RoundBitmapNoBorderDisplayer(int color, int cornerRadius) {
        this.color = color;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView-backed targets are accepted; any other ImageAware makes this throw
        // instead of displaying.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        RoundedDrawable drawable = new RoundedDrawable(bitmap);
        drawable.setBorderColor(color);
        // A zero width keeps the edge at the bitmap itself, whatever colour was passed.
        drawable.setBorderWidth(0f);
        drawable.setCornerRadius(cornerRadius);
        imageAware.setImageDrawable(drawable);
    }
}
