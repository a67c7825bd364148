/*
 * Tracks which row of a RecyclerView list is playing video. It refreshes rows when that row
 * changes and stops playback when the playing row leaves full view. A caller sets the row through
 * updatePlayPosition, which first refreshes the old row with a "1" payload. stopPlay stops the
 * shared AssistPlayer, rebinds the row and resets the index. With the three-argument constructor,
 * a scroll listener clicks the time view of the last completely visible row when scrolling stops
 * on wifi. The same listener also enables the list only while it is scrolled to the top.
 */
package com.sina.licaishi_library.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.licaishi_library.utils.LiveWindowUtil;

public class ReCommendListPlayLogic {


    private RecyclerView mRecycler;
    private RecyclerView.Adapter mAdapter;
    /**
     * Settable only through the three-argument constructor; when false the listener still stops
     * playback on scroll but never starts it.
     */
    private boolean autoPlay = false;
    /**
     * -1 means no row is playing; the listener returns early on it and notifyPrePosition skips
     * negative values.
     */
    private int mPlayPosition = -1;
    /** The row last set playing, for the older recommend page's autoplay check. */
    public static int mPosition;


    public DataSource dataSource;

    public ReCommendListPlayLogic(RecyclerView mRecycler, RecyclerView.Adapter mAdapter) {
        this.mRecycler = mRecycler;
        this.mAdapter = mAdapter;
    }


    public ReCommendListPlayLogic(RecyclerView mRecycler, RecyclerView.Adapter mAdapter, boolean autoPlay) {
        this.mRecycler = mRecycler;
        this.mAdapter = mAdapter;
        this.autoPlay = autoPlay;
        // The listener is installed only here, so lists built with the two-argument constructor
        // neither autoplay nor stop playback when the row scrolls away.
        initAutoPlay();
    }


    private void initAutoPlay() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                //停止滑动且在wifi下时，自动播放最后一个完整可见的条目
                if (autoPlay && newState == RecyclerView.SCROLL_STATE_IDLE && last != mPlayPosition) {
                    if ("net_wifi".equals(SinaUtils.getNetWorkType(recyclerView.getContext()))) {
                        // getChildAt counts attached children from the first visible one, so the
                        // child index is last minus first; for example, first 3 and last 5 give
                        // child 2.
                        int count=last-first;
                        // A missing child or missing tv_time is caught here, which also covers
                        // last being -1 when no row is fully visible.
                        try {
                            TextView tvTime =  recyclerView.getChildAt(count).findViewById(R.id.tv_time);
                            tvTime.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mPlayPosition == -1) {
                    return;
                }
                int firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Runs on every scroll state change; for example, with row 4 playing and rows 5 to
                // 7 fully visible, playback stops.
                if (mPlayPosition < firstComplete || mPlayPosition > last) {
                    stopPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //仅在滑到顶部时启用
                if (isSlideToTop(recyclerView)) {
                    // Recomputed on every scrolled callback, so the enabled flag follows the
                    // scroll position continuously.
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            /**
             * 是否已滑到顶部
             */
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return false;
                }
                // An offset of zero or less counts as the top.
                if (recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }
        });
    }

    public void stopPlay() {
        //停止播放
        AssistPlayer.get().stop();
        //notify pre play
        mAdapter.notifyItemChanged(mPlayPosition);
        mPlayPosition = -1;
    }

    /** The row now playing, or -1 when none is. */
    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void updatePlayPosition(int mPlayPosition) {
        // Runs before the field is overwritten so the previously playing row is the one refreshed.
        notifyPrePosition();
        this.mPlayPosition = mPlayPosition;
        // The static copy is shared by every instance of this class.
        mPosition = mPlayPosition;

    }

    private void notifyPrePosition() {
        if (mPlayPosition >= 0) {
            try {
                // The "1" payload lets the adapter do a partial rebind; any exception from the
                // notification is logged instead of propagated.
                mAdapter.notifyItemChanged(mPlayPosition, "1");
            } catch (Exception e) {
                Log.d("ListPlayLogic", e.toString());
            }
        }
    }

    public void playPosition(ViewGroup playerContainer, String  url, DynamicDetailModel model) {
        if (LiveWindowUtil.getInstance().isFloatWindowPlaying()) {
            return;
        }
    }
}
