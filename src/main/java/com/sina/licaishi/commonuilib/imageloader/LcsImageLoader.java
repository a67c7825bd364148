/*
 * Static entry points for loading an image from a source string into an ImageView: plain,
 * rounded-corner or circular, with an optional placeholder, error image, crop flag and circle
 * border. Every method hands its arguments straight to the one ImageLoaderStrategy held in a
 * static field, so all callers in the process share it. The overloads only fill in zero defaults
 * or widen an int radius to float.
 */
package com.sina.licaishi.commonuilib.imageloader;

import android.widget.ImageView;

/**
 * <p>Description: 图片加载入口. Every load goes to one {@link ImageLoaderStrategy}, Glide's unless
 * another is set.</p>
 */
public class LcsImageLoader {

    /**
     * Created once, when the class is first used. Nothing else in this class assigns it, so every
     * overload below reaches this GlideImageLoaderStrategy instance.
     */
    private static ImageLoaderStrategy strategy = new GlideImageLoaderStrategy();

    public static void loadImage(ImageView imageView, String source) {
        strategy.loadImage(imageView, source);
    }

    public static void loadImage(ImageView imageView, String source, int placeholder) {
        strategy.loadImage(imageView, source, placeholder);
    }

    public static void loadImage(ImageView imageView, String source, int placeholder, int errorImg) {
        strategy.loadImage(imageView, source, placeholder, errorImg);
    }

    public static void loadImage(ImageView imageView, String source, boolean isCrop) {
        // Has no placeholder or error image: 0 goes to the strategy for both, and isCrop is passed
        // on unchanged.
        strategy.loadImage(imageView, source, 0, 0, isCrop);
    }

    public static void loadImage(ImageView imageView, String source, int placeholder, int errorImg, boolean isCrop) {
        strategy.loadImage(imageView, source, placeholder, errorImg, isCrop);
    }

    public static void loadRoundImage(ImageView imageView, String source, float rads) {
        strategy.loadRoundImage(imageView, source, rads);
    }

    public static void loadRoundImage(ImageView imageView, String source, int rads) {
        // The int radius is widened to float so the call reaches the float-radius strategy method,
        // e.g. 8 becomes 8.0f. The float overload above makes the same call without a cast.
        strategy.loadRoundImage(imageView, source, (float) rads);
    }

    public static void loadRoundImage(ImageView imageView, String source, int placeHolder, float rads) {
        strategy.loadRoundImage(imageView, source, placeHolder, rads);
    }

    public static void loadRoundImage(ImageView imageView, String source, int placeHolder, int rads) {
        // Uses the same cast as the three-argument int overload: placeHolder stays an int and only
        // rads becomes a float.
        strategy.loadRoundImage(imageView, source, placeHolder, (float) rads);
    }

    public static void loadRoundImage(ImageView imageView, String source, int placeHolder, int errorImg, float rads) {
        strategy.loadRoundImage(imageView, source, placeHolder, errorImg, rads);
    }

    public static void loadCircleImage(ImageView imageView, String source) {
        strategy.loadCircleImage(imageView, source);
    }

    public static void loadCircleImage(ImageView imageView, String source, int placeHolder) {
        strategy.loadCircleImage(imageView, source, placeHolder);
    }

    public static void loadCircleImage(ImageView imageView, String source, int placeHolder, int errorImg) {
        strategy.loadCircleImage(imageView, source, placeHolder, errorImg);
    }

    public static void loadCircleImage(ImageView imageView, String source, float borderWidth, int borderColor) {
        strategy.loadCircleImage(imageView, source, borderWidth, borderColor);
    }

    public static void loadCircleImage(ImageView imageView, String source, int placeHolder, float borderWidth, int borderColor) {
        strategy.loadCircleImage(imageView, source, placeHolder, borderWidth, borderColor);
    }

    public static void loadCircleImage(ImageView imageView, String source, int placeHolder, int errorImg, float borderWidth, int borderColor) {
        strategy.loadCircleImage(imageView, source, placeHolder, errorImg, borderWidth, borderColor);
    }

    /** A user's avatar: a circle. */
    public static void loadUserCircleImage(ImageView imageView, String source) {
        // Makes the same call as loadCircleImage(imageView, source) and adds nothing of its own.
        strategy.loadCircleImage(imageView, source);
    }

    /** A user's avatar: a circle with a border of the given width and colour. */
    public static void loadUserCircleImage(ImageView imageView, String source, float borderWidth, int borderColor) {
        // Identical to the border overload of loadCircleImage; no placeholder or error image is
        // given.
        strategy.loadCircleImage(imageView, source, borderWidth, borderColor);
    }

    /** At the image's own aspect ratio; like the strategy's three-argument loads, no placeholder. */
    public static void loadImageOriginal(ImageView imageView, String source, int placeHolder) {
        strategy.loadImageOriginal(imageView, source, 0, 0);
    }

    public static void loadImageOriginal(ImageView imageView, String source, int placeHolder, int errorImg) {
        strategy.loadImageOriginal(imageView, source, placeHolder, errorImg);
    }
}
