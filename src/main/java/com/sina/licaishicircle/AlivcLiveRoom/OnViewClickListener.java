package com.sina.licaishicircle.AlivcLiveRoom;

/**
 * Told when a part of a live room's view (e.g. the anchor's follow button) is tapped.
 */
public interface OnViewClickListener {
    void onClick();
}
