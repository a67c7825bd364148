/*
 * Declares how an image named by a source string is loaded into an ImageView: plain, with rounded
 * corners, as a circle with an optional border, or at its natural size. Each overload adds a
 * placeholder, error image, crop flag, radius or border, and implementations decide how to apply
 * them.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.widget.ImageView;

/**
 * <p>Description: 图片加载策略: plain, rounded-corner, circle and natural-size loads.</p>
 */
public interface ImageLoaderStrategy {

    /**
     * The source is a String whose form the implementation interprets.
     */
    void loadImage(ImageView imageView, String source);

    void loadImage(ImageView imageView, String source, int placeholder);

    void loadImage(ImageView imageView, String source, int placeholder, int errorImg);

    /**
     * The argument order here is placeholder, then error image, then crop flag.
     */
    void loadImage(ImageView imageView, String source, int placeHolder, int errorImg, boolean isCrop);

    /**
     * The radius is a float and always comes last in the round-image overloads.
     */
    void loadRoundImage(ImageView imageView, String source, float rads);

    void loadRoundImage(ImageView imageView, String source, int placeHolder, float rads);

    void loadRoundImage(ImageView imageView, String source, int placeHolder, int errorImg, float rads);

    void loadCircleImage(ImageView imageView, String source);

    void loadCircleImage(ImageView imageView, String source, int placeHolder);

    void loadCircleImage(ImageView imageView, String source, int placeHolder, int errorImg);

    /**
     * An int literal as the width, e.g. loadCircleImage(view, src, 2, color), matches the (int
     * placeHolder, int errorImg) overload instead; pass 2f to get a border.
     */
    void loadCircleImage(ImageView imageView, String source, float borderWidth, int borderColor);

    void loadCircleImage(ImageView imageView, String source, int placeHolder, float borderWidth, int borderColor);

    /**
     * The most complete overload; the shorter circle overloads take the same values in the same
     * order.
     */
    void loadCircleImage(ImageView imageView, String source, int placeHolder, int errorImg, float borderWidth, int borderColor);

    /**
     * Takes the placeholder and error image in the same order as loadImage.
     */
    void loadImageOriginal(ImageView imageView, String source, int placeHolder, int errorImg);
}
