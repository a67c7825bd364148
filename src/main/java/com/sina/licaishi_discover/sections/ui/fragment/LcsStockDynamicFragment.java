/*
 * Shows a feed for one stock in a RecyclerView inside a NestedScrollView, fetching 30 items per
 * request, dropping video items, and wiring the shared AssistPlayer for inline or fullscreen
 * playback. The stock symbol from the arguments goes into every request. initData binds views and
 * player listeners, then initView builds a ConcatAdapter of feed rows plus one footer row and
 * starts the first load. Reaching the bottom of the scroll view requests more items, and
 * isLoadMoring allows one request at a time. Lifecycle, visibility and orientation callbacks
 * re-register listeners, reset the play position and switch the receiver group between list and
 * fullscreen setups, using the static isLandScape flag.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import androidx.recyclerview.widget.ConcatAdapter;
import android.view.ViewGroup;
import com.android.uilib.util.FooterUtil;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.utils.CommonUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.ui.adatper.LcsNewRecommendAdapter;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.pelrezo.framework.util.NumberUtil;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/news/stock/dynamic")
public class LcsStockDynamicFragment extends BaseFragment implements OnPlayerEventListener, OnReceiverEventListener {
    private NestedScrollView lcs_lin_hide;
    private TextView tvSource;
    private LcsNewRecommendAdapter lcsReCommendIntermediary;
    private ConcatAdapter mAdapter;
    private List<ReCommendModel> mData = new ArrayList<>();
    private View footerView;
    private FooterUtil footerUtil;
    private RecyclerView recycleview;
    private NestedScrollView nestedScrollView;
    private View emptyView;
    private TextView text_log;
    private Button btn_go_Login;
    private ImageView empty_image;
    private int page = 1;
    private ReceiverGroup mReceiverGroup;
    /**
     * Holds 2 or 1, as set by reloadData(String), and is passed to every loadData call.
     */
    private int is_vip = 2;
    /**
     * Set when playback completes in landscape; attachList turns it into a one-time complete_show
     * group value and clears it.
     */
    private boolean isCompleteShow = false;
    private FrameLayout fram_player_fullscreen;
    /**
     * Cleared on each successful load and on resume; while false, onPause and hiding the fragment
     * pause or destroy the player.
     */
    private boolean toDetail;
    /**
     * Set when a request starts and cleared in its callbacks, so scroll events that arrive while a
     * request is pending are dropped.
     */
    private boolean isLoadMoring;
    private boolean isVisibleToUser = false;
    /**
     * Static, so every instance of this fragment reads the same value; set in
     * onConfigurationChanged and read after loads and on resume to choose the fullscreen or list
     * setup.
     */
    public static boolean isLandScape;
    private long inputPageTime;
    private String stock;
    private FrameLayout mContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if(arguments != null){
            // Stays null when there are no arguments or the key is absent, and is passed to the
            // request unchanged.
            stock = arguments.getString("STOCK_SYMBOL");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_stock_dynamic_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        inputPageTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        inputPageTime = 0l;
    }

    @Override
    public void initData() {
        // onResume clears the shared player's listeners before adding these again, so repeated
        // resumes do not stack duplicates.
        AssistPlayer.get().addOnReceiverEventListener(this);
        AssistPlayer.get().addOnPlayerEventListener(this);
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(getActivity());
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);

        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        tvSource = (TextView) findViewById(R.id.text_source);
        emptyView = findViewById(R.id.lcs_lin_hide);
        text_log = (TextView) findViewById(R.id.text_log);
        btn_go_Login = (Button) findViewById(R.id.btn_go_search);
        empty_image = (ImageView) findViewById(R.id.empty_image);
        // Same view id as emptyView; show_Empty and a successful load toggle it against
        // nestedScrollView.
        lcs_lin_hide = (NestedScrollView) findViewById(R.id.lcs_lin_hide);
        // Must run after the lookups above, because initView uses nestedScrollView and recycleview
        // right away.
        initView();
    }

    public void setFrameLayout(FrameLayout view) {
        fram_player_fullscreen = view;
    }

    private void initView() {
        CommonUtil.setFullScreenTag(true);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            setVideoStop();
            // Bottom is reached when scrollY equals the child's height minus the viewport height;
            // with a 3000 px child and a 1200 px viewport that is scrollY 1800.
            if (scrollY == ((NestedScrollView) v).getChildAt(0).getMeasuredHeight() - ((NestedScrollView) v).getMeasuredHeight()) {
                //滑动到了底部
                footerUtil.setLoading(true);
                // The footer is set to loading even when loadData returns early because a request
                // is already pending.
                loadData(false, is_vip, true);
            }
        });

        // The home feed's adapter shows the same recommend items; the footer row follows them.
        lcsReCommendIntermediary = new LcsNewRecommendAdapter(recycleview, getActivity());
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        // Feed rows come first and the single footer row after them, so the footer always sits at
        // the end of the list.
        mAdapter = new ConcatAdapter(lcsReCommendIntermediary, new FooterRowAdapter(footerView));
        recycleview.setAdapter(mAdapter);
        recycleview.setHasFixedSize(true);
        recycleview.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) recycleview.getItemAnimator()).setSupportsChangeAnimations(false);
        loadData(true, is_vip, false);

    }

    public void setVideoStop() {
        if (lcsReCommendIntermediary != null && lcsReCommendIntermediary.getPlayLogic().getPlayPosition() != -1) {
            if (recycleview != null) {
                // Treats the adapter play position as a child index of the RecyclerView.
                View view = recycleview.getChildAt(lcsReCommendIntermediary.getPlayLogic().getPlayPosition());
                if (view != null) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int y = location[1];
                    // stop playback once the playing item has left the screen
                    if (y > ScreenUtils.getHeight(getContext()) || y < 0) {
                        lcsReCommendIntermediary.getPlayLogic().stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public void reloadData() {
        // Pauses video and audio first, then replaces the list using the current is_vip.
        AssistPlayer.get().pause();
        stopAudio();
        loadData(true, this.is_vip, false);
    }

    public void reloadData(String value) {
        AssistPlayer.get().pause();
        // value must not be null; "2" selects 2 and any other string selects 1, and the list is
        // then reloaded from scratch.
        if (value.equals("2")) {
            this.is_vip = 2;
            loadData(true, this.is_vip, false);
        } else {
            this.is_vip = 1;
            loadData(true, this.is_vip, false);
        }
    }

    @Override
    public boolean isUserDefault() {
        return false;
    }

    /**
     * The tag is the class's simple name and 30 is the page size; isReset is sent with the request
     * and also picks replace or append in showData.
     */
    private void loadData(boolean isReset, int viewType, boolean isMoreData) {
        if(isLoadMoring)
            return;
        isLoadMoring = true;
        DiscoverApis.getStockDynamicList(LcsStockDynamicFragment.class.getSimpleName(), this, this.getActivity(), isReset, stock, 30, new HttpCallback<ArrayList<ReCommendModel>>() {
            @Override
            public void onSuccess(ArrayList<ReCommendModel> reCommendModels) {
                if (null == reCommendModels) {
                    // A null response is treated as an empty page so the size checks and showData
                    // below still work.
                    reCommendModels = new ArrayList<>();
                }
                // Counted before filtering, so has-more uses the raw page size: 30 fetched with 4
                // videos shows 26 rows and still offers more.
                int fetchedSize = reCommendModels.size();
                // Filtering runs only when the first element is non-null; it removes every item
                // whose dynamicDetail has a non-empty video_id.
                if(reCommendModels.size()>0 && reCommendModels.get(0) != null){
                    Iterator<ReCommendModel> iterator = reCommendModels.iterator();

                    while(iterator.hasNext()){
                        ReCommendModel reCommendModel = iterator.next();
                        if(reCommendModel != null && reCommendModel.dynamicDetail != null && !TextUtils.isEmpty(reCommendModel.dynamicDetail.video_id)){
                            iterator.remove();
                        }
                    }
                    showData(reCommendModels, isReset);
                }else{
                    showData(reCommendModels, isReset);
                }
                footerUtil.setLoading(false);
                // Counts only the feed adapter, not the footer row, so the empty view is replaced
                // once at least one feed item exists.
                if (lcsReCommendIntermediary.getItemCount() > 0) {
                    lcs_lin_hide.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
                // A page shorter than the requested 30 is treated as the last page; if the list is
                // still empty the empty view is shown, and the footer switches to state 0 with its
                // no-more text.
                if (fetchedSize >= 30) {
                    footerUtil.showLoadMoreText();
                } else {
                    if (lcsReCommendIntermediary.getItemCount() == 0) {
                        show_Empty();
                    }
                    footerUtil.setFooterState(0, "没有更多");
                }

                isLoadMoring = false;
                toDetail = false;
                // After each successful load the receiver group is reset to the list setup and
                // attached to the player again, then fullscreen or list is chosen by isLandScape.
                mReceiverGroup.removeReceiver("gesture_cover");
                mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
                AssistPlayer.get().setReceiverGroup(mReceiverGroup);
                if (isLandScape) {
                    attachFullScreen();
                } else {
                    attachList();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Returns without touching the footer when the fragment has no context.
                if (getContext() == null) {
                    return;
                }
                isLoadMoring = false;
                footerUtil.setLoading(false);
            }
        });
    }

    /**
     * Counts the items in newData that are not already in the adapter's data; 5 new items with 2
     * already present gives 3.
     */
    private int getCount(List<ReCommendModel> newData) {
        int result = 0;
        if (newData != null) {
            for (ReCommendModel spec : newData) {
                if (!getCount(lcsReCommendIntermediary.getData(), spec)) {
                    result++;
                }
            }
        }
        return result;
    }


    /**
     * A reset replaces the adapter's data; otherwise the items are appended.
     */
    private void showData(List<ReCommendModel> list, boolean isReset) {
        if (isReset) {
            lcsReCommendIntermediary.refreshData(list);
        } else {
            lcsReCommendIntermediary.loadMore(list);
        }
    }

    private void resetPlayPosition() {
        if (lcsReCommendIntermediary != null) {
            lcsReCommendIntermediary.getPlayLogic().updatePlayPosition(-1);
        }
    }

    /**
     * For "view" items, praisenums is the previous praise state: 1 means it was praised. So 1 with
     * praise_num 8 gives is_praise 0 and praise_num 7, and any other value gives is_praise 1 and
     * 9. For "dynamic" items the argument is ignored and the model's own is_praise is toggled.
     */
    private void changeItemData(int position, int praisenums) {
        // position indexes the adapter's data directly, so an out-of-range position throws
        // IndexOutOfBoundsException.
        ReCommendModel reCommendModel = lcsReCommendIntermediary.getData().get(position);
        if (TextUtils.equals(reCommendModel.type, "view")) {
            if (reCommendModel.viewDetail != null) {
                reCommendModel.viewDetail.is_praise = praisenums == 1 ? 0 : 1;
                reCommendModel.viewDetail.praise_num = praisenums == 1 ? reCommendModel.viewDetail.praise_num - 1 : reCommendModel.viewDetail.praise_num + 1;
            }
        } else if (TextUtils.equals(reCommendModel.type, "dynamic") && reCommendModel.dynamicDetail != null) {
            DynamicDetailModel dynamicModel = reCommendModel.dynamicDetail;
            // The count is stored as a string; an unparsable value counts as 0, so a non-praised
            // item with "abc" becomes "1".
            int intPraiseNums = NumberUtil.toInt(dynamicModel.getPraisenums(), 0);
            boolean praised = dynamicModel.getIs_praise() == 1;
            dynamicModel.setIs_praise(praised ? 0 : 1);
            dynamicModel.setPraisenums((praised ? intPraiseNums - 1 : intPraiseNums + 1) + "");
        }
    }

    /** One row holding the load-more footer, after the feed's rows. */
    private static class FooterRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final View footer;

        FooterRowAdapter(View footer) {
            // The one footer view from FooterUtil is held here and its state changes through
            // footerUtil, so binding has nothing to do.
            this.footer = footer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Always exactly one row, whether or not the feed has items.
            return 1;
        }
    }

    private void show_Empty() {
        // Hides the scroll view, so the feed and its footer row are not shown while this is
        // visible.
        lcs_lin_hide.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }


    /**
     * True when oldData has an item of the same type and id; "view" ids are compared with ==,
     * "dynamic" ids with TextUtils.equals, and other types never match. Items of those two types
     * need non-null details.
     */
    private boolean getCount(List<ReCommendModel> oldData, ReCommendModel spec) {
        if (oldData == null)
            return false;
        for (ReCommendModel newSpec : oldData) {
            if(TextUtils.equals(spec.type,newSpec.type)){
                if(TextUtils.equals(spec.type,"view")){
                    if ((spec.viewDetail.id == newSpec.viewDetail.id)) {
                        return true;
                    }
                }else if(TextUtils.equals(spec.type,"dynamic")){
                    if(TextUtils.equals(spec.dynamicDetail.getId(), newSpec.dynamicDetail.getId())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showLoadCount(int num) {
        tvSource.setVisibility(View.VISIBLE);
        // 20 or more adds a plus sign, so 25 gives 已更新25+条新内容; 1 to 19 show the exact count, and 0
        // or less shows the no-update text.
        if (num >= 20)
            tvSource.setText("已更新" + num + "+" + "条新内容");
        else if (num > 0)
            tvSource.setText("已更新" + num + "条新内容");
        else
            tvSource.setText("暂无新内容更新");
        // The hide is posted only when an activity exists; without one the label stays visible
        // with no animation.
        if (getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alp_source_top_lin);
            tvSource.setAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvSource.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    @Override
    public void scrollToTop() {
        if (recycleview != null) {
            // Scrolls the RecyclerView, not the NestedScrollView that wraps it.
            recycleview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent networkEvent) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Only code 9001 triggers a full reload; other network events are ignored.
        if (event != null && event.getCode() == 9001) {
            loadData(true, is_vip, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent praiseEvent) {
        // Only type 1 events are applied, and is_praise is passed as the item's previous praise
        // state.
        if (praiseEvent != null && praiseEvent.type == 1)
            changeItemData(praiseEvent.position, praiseEvent.is_praise);
    }

    /**
     * Does nothing until the feed adapter exists; removes the gesture cover and disables the top
     * controller for inline playback.
     */
    private void attachList() {
        if (lcsReCommendIntermediary != null) {
            mReceiverGroup.removeReceiver("gesture_cover");
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            if (isCompleteShow) {
                mReceiverGroup.getGroupValue().putBoolean("complete_show", true);
                isCompleteShow = false;
            }
        }
    }

    private void attachFullScreen() {
        // Adds gesture handling and the top controller for fullscreen use.
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        if (getActivity() != null) {
            FrameLayout fullViewRoot = ModuleProtocolUtils.getCommonModuleProtocol(getContext()).getMainTabActivityFullScreenRootView(getActivity());
            if (fullViewRoot != null) {
                // Empties the main tab activity's fullscreen root before the player is placed in
                // it; play is still called when the root is null.
                fullViewRoot.removeAllViews();
            }
            AssistPlayer.get().play(fullViewRoot, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 means no list item is playing.
        resetPlayPosition();
        if (getActivity() != null) {
            // Clears the shared player's listeners and adds this fragment's own, so after this
            // call the player reports only to this fragment.
            AssistPlayer.get().clearListeners();
            AssistPlayer.get().addOnReceiverEventListener(this);
            AssistPlayer.get().addOnPlayerEventListener(this);
            mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(getActivity());
            mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
            toDetail = false;
            mReceiverGroup.removeReceiver("gesture_cover");
            mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
            AssistPlayer.get().setReceiverGroup(mReceiverGroup);
            if (isLandScape) {
                attachFullScreen();
            } else {
                attachList();
            }
        }
    }

    @Override
    public void onPause() {
        // Audio stops before the base pause; video is handled only when toDetail is false.
        stopAudio();
        super.onPause();
        if (!toDetail) {
            // A set isShareAttention flag is consumed once: it is cleared and the player
            // destroyed; otherwise the player is only paused.
            if (VideoUtils.isShareAttention) {
                VideoUtils.isShareAttention = false;
                AssistPlayer.get().destroy();
            } else {
                AssistPlayer.get().pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks that no list item is playing.
        resetPlayPosition();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // toggle screen
            case -104:
                // Requests the orientation opposite to isLandScape, and only while this fragment
                // is visible.
                if (isBaseFragmentVisible() && getActivity() != null) {
                    getActivity().setRequestedOrientation(isLandScape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // back
            case -100:
                // Back is forwarded to the activity only in landscape.
                if (isLandScape && getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // playback completed
            case -99016:
                // Stops the player on completion; in landscape the flag is kept until the next
                // attachList turns it into complete_show.
                AssistPlayer.get().stop();
                if (isLandScape) {
                    isCompleteShow = true;
                }
                break;
            case -99004:
                // Clears any pending completion flag.
                isCompleteShow = false;
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored both in the static field and in the receiver group; orientations other than
        // landscape and portrait update the flag but attach neither setup.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attachFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            attachList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // When hidden, audio stops, the player is destroyed unless toDetail is set, and the play
        // position is reset.
        if (!isVisibleToUser) {
            stopAudio();
            if (!toDetail)
                AssistPlayer.get().destroy();
            resetPlayPosition();

        } else{
            // When shown with an activity, onResume runs again to reattach the player and
            // listeners.
            if(getActivity() != null)
               onResume();
        }

    }

    private void stopAudio() {
        // Pauses the shared MusicPlayer and notifies its last position with payload 1 so that row
        // can refresh its audio state.
        MusicPlayer.getInstance().pause();
        if (lcsReCommendIntermediary != null) {
            lcsReCommendIntermediary.notifyItemChanged(MusicPlayer.getInstance().getLastPosition(), 1);
        }
    }



}
