/*
 * Shared constants for the search module: a file-host base URL, six distinct integer type codes
 * from 1 to 6, and one image-display setup for round avatars.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.constants;

import android.graphics.Color;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.CircleBitmapDisplayer;

public class Constants extends Constants2 {
    public final static String S3_URL = "http://s3.files.example/";
    public final static String BASE_URL = "";

    public final static int TYPE_PKG = 1;
    public final static int TYPE_VIEWPOINT = 2;
    public final static int TYPE_PLAN = 3;
    public final static int TYPE_ASK = 4;
    public final static int TYPE_NOTICE = 5;
    public final static int TYPE_GROUP_INTRODUCE = 6;
    /**
     * Draws images as circles using the #c0c0c0 colour. It shows the default search avatar while
     * loading, for an empty URI and on failure, and caches in memory and on disk.
     */
    public static DisplayImageOptions lcs_circle_options_0c0c0 = new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer(Color.parseColor("#c0c0c0"))).showImageOnLoading(R.drawable.lcs_search_avatar_default).showImageForEmptyUri(R.drawable.lcs_search_avatar_default)
            .showImageOnFail(R.drawable.lcs_search_avatar_default).cacheInMemory(true).cacheOnDisk(true).build();


}
