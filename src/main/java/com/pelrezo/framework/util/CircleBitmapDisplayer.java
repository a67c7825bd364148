/*
 * Image-loader display step that wraps each loaded bitmap in a RoundedDrawable with a corner
 * radius of half its larger side. It also sets a border whose width depends on the bitmap's width,
 * then hands the drawable to the wrapped ImageView.
 */
package com.pelrezo.framework.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class CircleBitmapDisplayer implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {
	private int cornerRadius = -1;  
  
    public CircleBitmapDisplayer() {  
        this(0);  
    }  
  
    public CircleBitmapDisplayer(int cornerRadius) {  
        this.cornerRadius = cornerRadius;  
    }  
  
    @Override  
    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {  
        if (!(imageAware instanceof com.nostra13.universalimageloader.core.imageaware.ImageViewAware)) {  
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");  
        }  
  
        RoundedDrawable drawable = new RoundedDrawable(bitmap); 
        drawable.setBorderColor(cornerRadius);  
        // Bitmaps wider than 70 pixels get a border width of 3, and all narrower ones get 1.
        if (bitmap.getWidth() > 70) {
			drawable.setBorderWidth(3.0F);
		}else {
			drawable.setBorderWidth(1.0F);
		}
        // The division is done on ints before the cast, so a 101x80 bitmap gives 101 / 2 = 50, not
        // 50.5.
        drawable.setCornerRadius((float) (Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2));  
        imageAware.setImageDrawable(drawable);  
    }  
}
