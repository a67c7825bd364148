package com.android.uilib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;
import com.sina.licaishi.commonuilib.ninegridview.NineGridView;
import com.sina.licaishi.commonuilib.ninegridview.NineGridViewAdapter;

import java.io.Serializable;
import java.util.List;

import sina.com.cn.courseplugin.ui.activity.ImagePreviewActivity;

/**
 * The nine-grid adapter of a post's pictures: a tap opens the full-screen preview at that picture.
 */
public class ONineGridViewAdapter extends NineGridViewAdapter {

    private final int statusHeight;
    private View.OnClickListener onItemClickListener;

    public ONineGridViewAdapter(Context context, List<ImageInfo> imageInfo, int statusHeight) {
        super(context, imageInfo);
        this.statusHeight = statusHeight;
    }

    /** Also told of each tap on a picture (with the grid as the view), before the preview opens. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(nineGridView);
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
