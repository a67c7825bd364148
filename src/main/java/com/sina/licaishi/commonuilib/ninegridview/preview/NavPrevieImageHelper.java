/*
 * Wraps each url in an ImageInfo and starts ImagePreviewActivity, passing that list and a starting
 * position in the extras.
 */
package com.sina.licaishi.commonuilib.ninegridview.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.ui.activity.ImagePreviewActivity;

/**
 * Opens the full-screen image preview on a list of image urls, at the given one.
 */
public class NavPrevieImageHelper {

    public static void navPreImageAction(Activity activity, List<String> urls, int index) {
        // No activity, or no urls, opens nothing.
        if (activity == null || urls == null || urls.isEmpty()) {
            return;
        }
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.thumbnailUrl = url;
            // Both urls are set, so the preview has an image whichever field it reads.
            info.bigImageUrl = url;
            images.add(info);
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", images);
        // The index is clamped into the list: 5 with three urls becomes 2, and -1 becomes 0.
        bundle.putInt("CURRENT_ITEM", Math.max(0, Math.min(index, images.size() - 1)));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Passing 0, 0 turns off the window transition animation.
        activity.overridePendingTransition(0, 0);
    }
}
