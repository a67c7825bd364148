/*
 * Shared constants for the circle module: tab label strings, two Universal Image Loader option
 * sets for avatars, a static flag, two string keys and four integer type codes, on top of what the
 * class inherits from Constants2.
 */
package com.sina.licaishicircle.constants;

import android.graphics.Color;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.RoundBitmapNoBorderDisplayer;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.CircleBitmapDisplayer;

public class Constants extends Constants2 {
    public static final String LICAISHI_TAB_HOME = "首页";
    public static final String LICAISHI_TAB_LCS = "理财师";
    public static final String LICAISHI_TAB_LEARNING = "学炒股";
    public static final String LICAISHI_TAB_LOOK = "看一看";
    public static final String LICAISHI_TAB_MINE = "我的";
    public static final String LICAISHI_TAB_MY_STOCK = "自选";
    public static final String LICAISHI_TAB_QUOTE = "行情";

    /**
     * Crops the image to a circle through CircleBitmapDisplayer with #E6E6E6 and falls back to
     * lcs_org_avatar_default while loading, for an empty URI and on failure; results are cached in
     * memory and on disk. The field is static but not final, so any caller can replace it for the
     * whole process.
     */
    public static DisplayImageOptions lcs_circle_options_0c0c0 = new DisplayImageOptions.Builder()
            .displayer(new CircleBitmapDisplayer(Color.parseColor("#E6E6E6")))
            .showImageOnLoading(R.drawable.lcs_org_avatar_default)
            .showImageForEmptyUri(R.drawable.lcs_org_avatar_default)
            .showImageOnFail(R.drawable.lcs_org_avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Same caching and fallback pattern, but it draws through RoundBitmapNoBorderDisplayer with
     * #E6E6E6 and 4 and uses lcs_user_default as the placeholder.
     */
    public static DisplayImageOptions lcs_circle_options_E6E6E6 = new DisplayImageOptions.Builder()
            .displayer(new RoundBitmapNoBorderDisplayer(Color.parseColor("#E6E6E6"), 4))
            .showImageOnLoading(R.drawable.lcs_user_default)
            .showImageForEmptyUri(R.drawable.lcs_user_default)
            .showImageOnFail(R.drawable.lcs_user_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Process-wide and mutable, it starts false; nothing here sets it.
     */
    public static boolean isFromNotification;

    public static final String KEY_TIME_GIFT = "key_time_gift";
    public static final String KEY_TIME_SHARE = "key_time_share";

    /**
     * The four TYPE codes are 1 to 4 and must stay distinct so a code maps back to one type.
     */
    public static final int TYPE_PKG = 1;

    public static final int TYPE_VIEWPOINT = 2;

    public static final int TYPE_PLAN = 3;

    public static final int TYPE_ASK = 4;
}
