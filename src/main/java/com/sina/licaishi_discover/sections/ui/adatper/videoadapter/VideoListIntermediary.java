/*
 * Binds a list of VideoModel.VideoBean items to three kinds of row, chosen by each item's from
 * field, and owns the play logic for the list. The constructor builds exactly one play logic:
 * HomePageListPlayLogic for TYPE_HOME_PAGE and ListPlayLogic for any other type. A play click in a
 * bound row stores the time and title in VideoUtils, then sends the position to whichever logic
 * exists. Row refreshes are relayed to the RecyclerView.Adapter given through setAdapter. The list
 * is kept by reference, so outside changes to it show up here.
 */
package com.sina.licaishi_discover.sections.ui.adatper.videoadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_library.utils.VideoUtils;

import java.util.List;

public class VideoListIntermediary implements IRecyclerViewIntermediary {
    public static final String VIDEO_TYPE_DYNAMIC = "dynamic";// 动态视频
    public static final String VIDEO_TYPE_VIEW = "view";// 观点视频
    /**
     * View type ids; every item's from field must hold one of these three values.
     */
    public static final int TYPE_LCS_PAGE = 0;
    public static final int TYPE_LCS_PAGE_VIP = 1;
    public static final int TYPE_HOME_PAGE = 2;
    /**
     * Screen width in pixels, measured once at construction and used to size home-page video
     * boxes.
     */
    private int mScreenUseW;
    private Context context;
    private List<VideoModel.VideoBean> mList;
    private ListPlayLogic mListPlayLogic;
    private HomePageListPlayLogic lcsHomePageListPlayLogic;//主页使用，其余的统一使用mListPlayLogic
    /**
     * Target of notifyItemChanged; null until setAdapter is called.
     */
    private RecyclerView.Adapter adapter;
    private OnListListener onListListener;

    /**
     * type selects which play logic is created, and that logic registers itself on mRecycler.
     */
    public VideoListIntermediary(Context activity, RecyclerView mRecycler, List<VideoModel.VideoBean> list, int type) {
        this.context = activity;
        this.mList = list;
        this.mScreenUseW = ScreenUtils.getWidth(activity);
        if (type == TYPE_HOME_PAGE) {//主页
            lcsHomePageListPlayLogic = new HomePageListPlayLogic(activity, mRecycler, this);
        } else {
            mListPlayLogic = new ListPlayLogic(activity, mRecycler, this);
        }
    }

    public void setOnListListener(OnListListener onListListener) {
        this.onListListener = onListListener;
    }



    public void onResume() {
    }

    /**
     * Stops playback only for the list logic; the home-page logic is not stopped here.
     */
    public void onPause() {
        if (mListPlayLogic != null) {
            mListPlayLogic.stopPlay();
        }
    }
    public ListPlayLogic getListPlayLogic(){
        return mListPlayLogic;
    }
    public HomePageListPlayLogic getLcsHomePageListPlayLogic() {
        return lcsHomePageListPlayLogic;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_LCS_PAGE:
                // Resizes only when the holder is an LcsHomePageVideoHolder; otherwise it changes
                // nothing.
                updateVH(holder);
                LcsPageVideoHolder videoHolder = (LcsPageVideoHolder) holder;
                videoHolder.renderView(context, mList.get(position),position);
                videoHolder.setOnPlayclickListener(new LcsPageVideoHolder.onPlayListener() {
                    @Override
                    public void onplayclick(int percent) {
                        VideoUtils.playTime = System.currentTimeMillis();
                        VideoUtils.title  = mList.get(position).data.video_title;
                        updatePlayPosition(position);
                    }
                });
                break;
            // VIP rows get no play listener, so they never move the play position through this
            // class.
            case TYPE_LCS_PAGE_VIP:
                LcsPageVideoVipHolder holder1 = (LcsPageVideoVipHolder) holder;
                holder1.renderView(context, mList.get(position),position);
                break;
            case TYPE_HOME_PAGE:
                updateVH(holder);
                LcsHomePageVideoHolder videoHolder2 = (LcsHomePageVideoHolder) holder;
                videoHolder2.renderView(context, mList.get(position),position);
                videoHolder2.setOnPlayclickListener(new LcsHomePageVideoHolder.onPlayListener() {
                    @Override
                    public void onplayclick(int percent) {
                        VideoUtils.playTime = System.currentTimeMillis();
                        VideoUtils.title  = mList.get(position).data.video_title;
                        updatePlayPosition(position);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sets the home-page box to full screen width and 200 dp height, e.g. 1080 px wide on a 1080
     * px screen.
     */
    private void updateVH(RecyclerView.ViewHolder holder) {
        if (holder instanceof LcsHomePageVideoHolder) {
            LcsHomePageVideoHolder videoHolder = (LcsHomePageVideoHolder) holder;
            ViewGroup.LayoutParams layoutParams = videoHolder.layoutBox.getLayoutParams();
            layoutParams.width = mScreenUseW;
            layoutParams.height = DimensionUtils.dp2px(context,200);
            videoHolder.layoutBox.setLayoutParams(layoutParams);
        }
    }

    /**
     * Exactly one logic is non-null after construction, so only one of these branches runs.
     */
    public void updatePlayPosition(int position) {
        if (lcsHomePageListPlayLogic != null) {
            lcsHomePageListPlayLogic.updatePlayPosition(position);
        }
        if (mListPlayLogic != null){
            mListPlayLogic.updatePlayPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type falls through and returns a null holder.
        switch (viewType) {
            case TYPE_LCS_PAGE:
                holder = new LcsPageVideoHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_page_video, parent, false));
                break;
            case TYPE_LCS_PAGE_VIP:
                holder = new LcsPageVideoVipHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_page_video_vip, parent, false));
                break;
            case TYPE_HOME_PAGE:
                holder = new LcsHomePageVideoHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_home_page_video, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, every position reports TYPE_LCS_PAGE.
        if (mList == null) return TYPE_LCS_PAGE;
        return mList.get(position).from;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public VideoModel.VideoBean getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    public void notifyItemChanged(int position) {
        // Does nothing before setAdapter, so play-state redraws are lost until an adapter is set.
        if (adapter != null){
            adapter.notifyItemChanged(position);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public interface OnListListener {
        void onTitleClick(VideoModel.VideoBean videoVO, int position);
    }
}
