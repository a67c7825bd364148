package com.sina.licaishi_library.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.utils.LiveWindowUtil;
import com.sina.licaishi_library.viewholder.VideoMoreViewHolder;

/**
 * Plays the shared AssistPlayer in the rows of the more-video list (LcsReCommendIntermediary with
 * FROM_MORE_VIDEO) and stops it once the playing row is no longer fully visible. The playing
 * position is shared: the more-video page scrolls to it and starts the next row from it.
 */
public class MoreVideoPlayLogic {

    /** -1: no row holds the player. */
    public static int mPosition = -1;

    private final RecyclerView mRecycler;
    private final RecyclerView.Adapter mAdapter;
    private final LcsReCommendIntermediary mIntermediary;

    public MoreVideoPlayLogic(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, LcsReCommendIntermediary intermediary) {
        mRecycler = recyclerView;
        mAdapter = adapter;
        mIntermediary = intermediary;
        mPosition = -1;
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mPosition == -1 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mPosition < lm.findFirstCompletelyVisibleItemPosition() || lm.findLastCompletelyVisibleItemPosition() < mPosition) {
                    stopPlay();
                }
            }
        });
    }

    public void stopPlay() {
        Log.d("MoreVideoPlayLogic", "stop");
        AssistPlayer.get().stop();
        mAdapter.notifyItemChanged(mPosition);
        mPosition = -1;
    }

    public void updatePlayPosition(int position) {
        // The previous row is redrawn first so its cover comes back before the new position is kept.
        if (mPosition >= 0) {
            mAdapter.notifyItemChanged(mPosition);
        }
        mPosition = position;
    }

    /** Hangs the player back on the row that was playing (after the page comes back). */
    public void attachPlay() {
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                VideoMoreViewHolder holder = getItemHolder(mPosition);
                if (holder != null) {
                    AssistPlayer.get().play(holder.layoutContainer, null);
                }
            }
        });
    }

    public void playPosition(int position, String url) {
        // No list playback while the floating window plays.
        if (LiveWindowUtil.getInstance().isFloatWindowPlaying()) {
            return;
        }
        DataSource ds = new DataSource(url);
        Object item = mIntermediary.getItem(position);
        if (item instanceof ReCommendModel && ((ReCommendModel) item).dynamicDetail != null) {
            ds.setTitle(((ReCommendModel) item).dynamicDetail.getContent());
        }
        VideoMoreViewHolder holder = getItemHolder(position);
        if (holder != null) {
            AssistPlayer.get().play(holder.layoutContainer, ds);
        }
    }

    private VideoMoreViewHolder getItemHolder(int position) {
        RecyclerView.ViewHolder viewHolder = mRecycler.findViewHolderForLayoutPosition(position);
        return viewHolder instanceof VideoMoreViewHolder ? (VideoMoreViewHolder) viewHolder : null;
    }
}
