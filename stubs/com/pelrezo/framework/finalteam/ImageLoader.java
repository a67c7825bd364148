/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal, repackaged under
 * com.pelrezo.framework.finalteam; not served): only the members the sources call.
 */
package com.pelrezo.framework.finalteam;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.pelrezo.framework.finalteam.widget.GFImageView;

import java.io.Serializable;

/** How the picker shows the photos in its grid. */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
