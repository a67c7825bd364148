package com.sina.licaishi_library.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plays the shared AssistPlayer in the rows of the more-video list (LcsReCommendIntermediary with
 * FROM_MORE_VIDEO) and stops it once the playing row is no longer fully visible, as ListPlayLogic
 * does for the other lists. Its playing position is its own: the more-video page scrolls to it and
 * starts the next row from it.
 */
public class MoreVideoPlayLogic extends ListPlayLogic {

    /** -1: no row holds the player. */
    public static int mPosition = -1;

    public MoreVideoPlayLogic(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, LcsReCommendIntermediary intermediary) {
        super(context, recyclerView, adapter, intermediary);
    }

    @Override
    protected int playPosition() {
        return mPosition;
    }

    @Override
    protected void setPlayPosition(int position) {
        mPosition = position;
    }
}
