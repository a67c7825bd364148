package com.pelrezo.framework;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelrezo.framework.util.CircleBitmapDisplayer;

/**
 * Image loader options shared by the modules (their Constants classes extend this one).
 * All show the default avatar while loading, for an empty uri and on failure, and cache in memory
 * and on disk.
 */
public class Constants2 {

    /**
     * Round image (corner radius 90), for avatars.
     */
    public static DisplayImageOptions radiu_90_options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(90))
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Round image (corner radius 90) without a border, for avatars in lists.
     */
    public static DisplayImageOptions radiu_90_noborder_options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(90))
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Circle cropped to the image's size, with a thin border.
     */
    public static DisplayImageOptions radiu_360_options = new DisplayImageOptions.Builder()
            .displayer(new CircleBitmapDisplayer())
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Image with slightly rounded corners, for banners and cards.
     */
    public static DisplayImageOptions radius_options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(10))
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The image as it is.
     */
    public static DisplayImageOptions no_radius_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Image with corners rounded by 3, for broker logos.
     */
    public static DisplayImageOptions radius_3_options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(3))
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
