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
import com.sina.licaishi_library.viewholder.VideoViewHolder;

/**
 * Plays the shared AssistPlayer in the video row of a LcsReCommendIntermediary list (other than
 * the recommend and more-video lists) and stops it once that row is no longer fully visible. The
 * playing position is shared, so the page can find the playing row.
 */
public class ListPlayLogic {

    /** -1: no row holds the player. */
    public static int mPlayPosition = -1;

    private final RecyclerView mRecycler;
    private final RecyclerView.Adapter mAdapter;
    private final LcsReCommendIntermediary mIntermediary;

    public ListPlayLogic(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, LcsReCommendIntermediary intermediary) {
        mRecycler = recyclerView;
        mAdapter = adapter;
        mIntermediary = intermediary;
        setPlayPosition(-1);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (playPosition() == -1 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (playPosition() < lm.findFirstCompletelyVisibleItemPosition() || lm.findLastCompletelyVisibleItemPosition() < playPosition()) {
                    stopPlay();
                }
            }
        });
    }

    public void stopPlay() {
        Log.d(getClass().getSimpleName(), "stop");
        AssistPlayer.get().stop();
        mAdapter.notifyItemChanged(playPosition());
        setPlayPosition(-1);
    }

    public void updatePlayPosition(int position) {
        // The previous row is redrawn first so its cover comes back before the new position is kept.
        if (playPosition() >= 0) {
            mAdapter.notifyItemChanged(playPosition());
        }
        setPlayPosition(position);
    }

    /** Hangs the player back on the row that was playing (after the page comes back). */
    public void attachPlay() {
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                VideoViewHolder holder = getItemHolder(playPosition());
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
        VideoViewHolder holder = getItemHolder(position);
        if (holder != null) {
            AssistPlayer.get().play(holder.layoutContainer, ds);
        }
    }

    /** The playing position; the more-video list keeps its own. */
    protected int playPosition() {
        return mPlayPosition;
    }

    protected void setPlayPosition(int position) {
        mPlayPosition = position;
    }

    private VideoViewHolder getItemHolder(int position) {
        RecyclerView.ViewHolder viewHolder = mRecycler.findViewHolderForLayoutPosition(position);
        return viewHolder instanceof VideoViewHolder ? (VideoViewHolder) viewHolder : null;
    }
}
