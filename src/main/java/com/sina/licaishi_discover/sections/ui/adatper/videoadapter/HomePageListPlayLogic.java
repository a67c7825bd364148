/*
 * Watches the scrolling of the planner's video list to start and stop inline playback. On each
 * idle stop, when on wifi, it may auto-start the last fully visible row by clicking it, and it
 * stops the player once the playing row leaves full view. The caller records the playing row
 * through updatePlayPosition, plays through playPosition and can re-hang the player with
 * attachPlay. stopPlay clears the position back to -1.
 */
package com.sina.licaishi_discover.sections.ui.adatper.videoadapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.utils.LiveWindowUtil;

/**
 * ListPlayLogic of the planner's home page list (LcsHomePageVideoHolder rows): tracks which
 * position owns the shared AssistPlayer and stops playback once that row is no longer fully
 * visible. The playing position is shared, so the page can find the playing row.
 */
public class HomePageListPlayLogic {

    private RecyclerView mRecycler;
    /**
     * -1 means nothing is playing. The field is static, so every instance reads and writes the
     * same value.
     */
    public static int mPlayPosition = -1;

    private VideoListIntermediary mAdapter;


    public HomePageListPlayLogic(Context context, RecyclerView recyclerView, VideoListIntermediary adapter) {
        mRecycler = recyclerView;
        mAdapter = adapter;
        init();
    }


    private void init() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                int lastVisiblePosition = lm.findLastCompletelyVisibleItemPosition();
                // Auto-start fires only at rest, on a wifi network type, and when the last fully
                // visible row is not already the playing one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition != mPlayPosition && "net_wifi".equals(SinaUtils.getNetWorkType(recyclerView.getContext()))) {
                    // Child views are indexed from the first visible row. For example, first
                    // visible row 3 and last complete row 5 give child index 2.
                    int childIndex = lastVisiblePosition - firstVisiblePosition;
                    try {
                        // If the child is null (for example when no row is fully visible and the
                        // index is negative), or the row has no album_layout, the call throws and
                        // the error is only logged.
                        recyclerView.getChildAt(childIndex).findViewById(R.id.album_layout).performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mPlayPosition == -1)
                    return;
                int firstCompleteVisible = lm.findFirstCompletelyVisibleItemPosition();
                // If row 4 is playing and the first complete row is 5, playback stops. When no row
                // is fully visible, both bounds are -1, so any playing row is stopped.
                if (mPlayPosition < firstCompleteVisible || lastVisiblePosition < mPlayPosition) {
                    stopPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is enabled only while it is scrolled to its very top, that is, at
                // offset 0 or less.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                return recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });
    }

    public void stopPlay() {
        Log.d("HomePageListPlayLogic", "onScrollStateChanged stop");
        AssistPlayer.get().stop();
        // The row is refreshed before the position is reset, because this call reads
        // mPlayPosition.
        mAdapter.notifyItemChanged(mPlayPosition);//UI的变化
        mPlayPosition = -1;
    }


    public void updatePlayPosition(int position) {
        // The old row is refreshed before the new position is stored.
        notifyPrePosition();
        mPlayPosition = position;
    }

    private void notifyPrePosition() {
        if (mPlayPosition >= 0) {
            mAdapter.notifyItemChanged(mPlayPosition);
        }
    }

    /**
     * 将播放器重新挂到当前播放位置的条目上
     */
    public void attachPlay() {
        // Posted so the holder lookup runs on a later pass, once the row may have been laid out.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                LcsHomePageVideoHolder viewHolder = getItemHolder(mPlayPosition);
                if (viewHolder != null) {
                    Log.d("HomePageListPlayLogic", "attachPlay...");
                    AssistPlayer.get().play(viewHolder.layoutContainer, null);
                }
            }
        });
    }

    public void playPosition(int position, String url) {
        // Nothing starts while the floating window is playing.
        if (LiveWindowUtil.getInstance().isFloatWindowPlaying()) {
            return;
        }
        VideoModel.VideoBean videoVO = getItem(position);
        DataSource ds = new DataSource(url);
        ds.setTitle(videoVO.data.video_title);
        // Playback starts only if the row is currently laid out as an LcsHomePageVideoHolder.
        LcsHomePageVideoHolder viewHolder = getItemHolder(position);
        if (viewHolder != null) {
            Log.d("HomePageListPlayLogic", "playPosition : position = " + position);
            AssistPlayer.get().play(viewHolder.layoutContainer, ds);
        }
    }


    private VideoModel.VideoBean getItem(int position) {
        return mAdapter.getItem(position);
    }


    private LcsHomePageVideoHolder getItemHolder(int position) {
        RecyclerView.ViewHolder viewHolder = mRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null && viewHolder instanceof LcsHomePageVideoHolder) {
            return (LcsHomePageVideoHolder) viewHolder;
        }
        return null;
    }

}
