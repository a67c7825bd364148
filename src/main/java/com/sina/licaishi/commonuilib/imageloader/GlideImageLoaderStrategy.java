/*
 * Implements ImageLoaderStrategy by building Glide requests in five families: plain, optionally
 * center-cropped, rounded-corner, circular with an optional border, and one that resizes the
 * view's height to the image's aspect ratio. The shorter overloads forward to longer ones in their
 * family. Every request disables animation and uses automatic disk caching. The rounded and
 * circular transformations are cached in fields and rebuilt only when their parameters change, so
 * one instance keeps mutable state across calls.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * <p>Description:  图片加载实现类（封装）</p>
 */

public class GlideImageLoaderStrategy implements ImageLoaderStrategy {
    /**
     * Cached together with the radius it was built for, held in rads.
     */
    private RoundTransformation roundTransformation;
    private CircleTransformation circleTransformation;
    private float rads;
    /**
     * borderColor and borderWidth start at 0, but the null check on circleTransformation still
     * forces a build on the first call.
     */
    private int borderColor;
    private float borderWidth;

    /**
     * 普通加载
     */
    @Override
    public void loadImage(ImageView imageView, String source) {
        // Forwards with a placeholder id of 0.
        this.loadImage(imageView, source, 0);
    }

    @Override
    public void loadImage(ImageView imageView, String source, @IdRes int placeholder) {
        this.loadImage(imageView, source, 0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadImage(ImageView imageView, String source, @IdRes int placeholder, @IdRes int errorImg) {
        // A resource id of 0 makes Glide show nothing for that state.
        Glide.with(imageView.getContext())
                .load(source)
                .apply(new RequestOptions().dontAnimate().placeholder(placeholder).error(errorImg)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(imageView);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadImage(ImageView imageView, String source, int placeHolder, int errorImg, boolean isCrop) {
        // When isCrop is set, center-crop is added before the placeholder, error and cache
        // options.
        RequestOptions options = new RequestOptions();
        if (isCrop) options.centerCrop();
        options.dontAnimate().placeholder(placeHolder).error(errorImg)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(imageView.getContext()).load(source).apply(options).into(imageView);
    }

    /**
     * 圆角
     */
    @Override
    public void loadRoundImage(ImageView imageView, String source, float rads) {
        this.loadRoundImage(imageView, source, 0, rads);
    }

    @Override
    public void loadRoundImage(ImageView imageView, String source, @IdRes int placeHolder, float rads) {
        this.loadRoundImage(imageView, source, 0, 0, rads);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadRoundImage(ImageView imageView, String source, @IdRes int placeHolder, @IdRes int errorImg, float rads) {
        // The cache compares the radius exactly. Two calls with 8 share one transformation, and a
        // later call with 12 replaces it, so alternating radii rebuild it on every call.
        if (roundTransformation == null || rads != this.rads) {
            roundTransformation = new RoundTransformation(rads);
            this.rads = rads;
        }
        Glide.with(imageView.getContext())
                .load(source)
                .apply(new RequestOptions().dontAnimate().placeholder(placeHolder).error(errorImg)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(roundTransformation))
                .into(imageView);
    }

    /**
     * 圆形 circle
     */
    @Override
    public void loadCircleImage(ImageView imageView, String source) {
        this.loadCircleImage(imageView, source, 0);
    }

    @Override
    public void loadCircleImage(ImageView imageView, String source, @IdRes int placeHolder) {
        this.loadCircleImage(imageView, source, placeHolder, 0);
    }

    @Override
    public void loadCircleImage(ImageView imageView, String source, @IdRes int placeHolder, @IdRes int errorImg) {
        this.loadCircleImage(imageView, source, placeHolder, 0, 0, 0);
    }

    @Override
    public void loadCircleImage(ImageView imageView, String source, float borderWidth, @ColorInt int borderColor) {
        this.loadCircleImage(imageView, source, 0, borderWidth, borderColor);
    }

    @Override
    public void loadCircleImage(ImageView imageView, String source, @IdRes int placeHolder, float borderWidth, @ColorInt int borderColor) {
        this.loadCircleImage(imageView, source, 0, 0, borderWidth, borderColor);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadCircleImage(ImageView imageView, String source, @IdRes int placeHolder, @IdRes int errorImg, float borderWidth, @ColorInt int borderColor) {
        // Rebuilt when either the border color or the border width differs from the cached pair.
        if (circleTransformation == null || borderColor != this.borderColor || borderWidth != this.borderWidth) {
            circleTransformation = new CircleTransformation(borderWidth, borderColor);
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                .load(source);
        RequestOptions options1 = new RequestOptions().placeholder(placeHolder).error(errorImg);
        // bitmapTransform creates fresh options whose only transformation is the circle, with
        // caching and no animation added on top.
        requestBuilder.apply(RequestOptions.bitmapTransform(circleTransformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate())
                .into(imageView);
    }

    @SuppressLint("ResourceType")
    @Override
    public void loadImageOriginal(final ImageView imageView, String source, @IdRes int placeHolder, @IdRes int errorImg) {
        Glide.with(imageView.getContext()).load(source)
                .apply(new RequestOptions().dontAnimate().placeholder(placeHolder).error(errorImg)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Super sets the drawable first; the height is adjusted afterwards.
                        super.onResourceReady(resource, transition);
                        if (resource != null) {
                            float intrinsicWidth = resource.getIntrinsicWidth();
                            float intrinsicHeight = resource.getIntrinsicHeight();
                            float imageWidth = imageView.getWidth();

                            // Before layout the view's width is 0, so the screen width stands in.
                            imageWidth = imageWidth == 0 ? imageView.getResources().getDisplayMetrics().widthPixels : imageWidth;

                            // The height keeps the image's aspect ratio. A 600x300 image in an
                            // unlaid view on a 1080 px wide screen gets 300 / 600 * 1080 = 540.
                            // The cast truncates any fraction.
                            int imageHeight = (int) (intrinsicHeight / intrinsicWidth * imageWidth);
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // The view must already have layout params. Reassigning them triggers
                            // a new layout with the new height.
                            lp.height = imageHeight;
                            imageView.setLayoutParams(lp);
                        }
                    }
                });
    }
}
