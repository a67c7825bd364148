package com.pelrezo.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The picture of a chat message, shown on its bubble: load and loadLocal set the bubble drawable
 * as the frame and load the picture (from a url or a local file) over it, with a placeholder
 * until it arrives.
 */
public class BubbleImageView extends AppCompatImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url, int bubbleRes, int placeholderRes) {
        setBackgroundResource(bubbleRes);
        Glide.with(getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(this);
    }

    public void loadLocal(String path, int bubbleRes, int placeholderRes) {
        setBackgroundResource(bubbleRes);
        Glide.with(getContext()).load(new File(path)).placeholder(placeholderRes).error(placeholderRes).into(this);
    }
}
