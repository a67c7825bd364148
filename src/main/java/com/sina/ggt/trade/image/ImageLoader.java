/*
 * Declares the image-loading calls the app uses and hands out one shared implementation.
 * getInstance creates that implementation as a GlideImageLoader on first use. Callers pick a
 * displayImage overload by source kind (String url, int resource id or File), optionally adding
 * placeholder and error resource ids and an OnImageLoader callback. All behaviour, including init,
 * pause, resume, clear and destroy, lives in the subclass.
 */
package com.sina.ggt.trade.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;

public abstract class ImageLoader {

    /**
     * Protected, so outside this package an instance comes only from a subclass or from
     * getInstance.
     */
    protected ImageLoader() {
    }

    private static ImageLoader instance;

    /**
     * Creates the loader only while instance is still null; every later call returns that same
     * object.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    public abstract void init(Context context, File file, int size);

    public abstract AbsListView.OnScrollListener getScrollListener(Object... o);

    public abstract void displayImage(String url, ImageView imageView);

    public abstract void displayImage(String url, ImageView imageView, OnImageLoader onImageLoader);

    public abstract void displayImage(String url, ImageView imageView, int placeholderResId);

    public abstract void displayImage(String url, ImageView imageView, int placeholderResId, OnImageLoader onImageLoader);

    /**
     * Takes the same types as the (url, imageView, placeholderResId) overload in another order;
     * the compiler picks the declaration by where the int sits relative to the view.
     */
    public abstract void displayImage(String url, int placeholderResId, ImageView imageView);

    public abstract void displayImage(String url, int placeholderResId, ImageView imageView, OnImageLoader onImageLoader);

    /**
     * With two ints, position sets the meaning: the one before the view is the placeholder and the
     * one after it is the error image.
     */
    public abstract void displayImage(String url, int placeholderResId, ImageView imageView, int errorResId);

    public abstract void displayImage(String url, int placeholderResId, ImageView imageView, int errorResId, OnImageLoader onImageLoader);

    public abstract void displayImage(int urlResId, ImageView imageView);

    public abstract void displayImage(int urlResId, ImageView imageView, int placeholderResId);

    public abstract void displayImage(int urlResId, int placeholderResId, ImageView imageView);

    public abstract void displayImage(int urlResId, int placeholderResId, ImageView imageView, int errorResId);

    public abstract void displayImage(File file, ImageView imageView);

    public abstract void displayImage(File file, ImageView imageView, int placeholderResId);

    public abstract void displayImage(File file, int placeholderResId, ImageView imageView);

    public abstract void displayImage(File file, int placeholderResId, ImageView imageView, int errorResId);

    public abstract Bitmap loadImage(String localPath);

    public abstract void clear();

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    public interface OnImageLoader {

        void onStart();

        void onComplete();

        void onFail();
    }
}
