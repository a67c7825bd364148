package com.android.uilib.widget.tagview;

/**
 * A tap on a tag of a TagView, with its position in the order the tags were added.
 */
public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
