/*
 * Lists Q&A search results for a topic name, 15 per page, through SearchApis.searchNew. initData,
 * reloadData and setKey load page 1, and LoadMoreListView's loadMore requests the following pages.
 * renderAskView merges each response into mList and the adapter, replacing on a refresh and
 * appending on load-more. The adapter posts messages to mHandler: what 1 opens the answer detail
 * and what 2 opens the planner home page, each followed by a statistic event. A touch listener
 * switches the DragTopLayout's touch mode while the list moves.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.widget.dragLayout.AttachUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.sina.licaishi.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.DetailActivity;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicAskAdapter;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

public class TopicAskFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    private LoadMoreListView listView;
    private SGridTopicAskAdapter mAdapter;

    private String topicName;
    /**
     * Page of the last request; loadData resets it to 1 so the next loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * Static, so it is shared by every instance; this class only ever sets it to true.
     */
    public static boolean is_activated = false;
    private DragTopLayout mDragTopLayout;

    private VMAskMode vmAskMode;
    /**
     * Null until the first non-empty response, which becomes this list itself.
     */
    private List<MAskModel> mList;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_topic_ask;
    }

    @Override
    public void initData() {
        is_activated = true;
        // Arguments are read first so topicName is set before loadData, and initView runs before
        // setViewListener because the listener is attached to listView.
        getArgumentData();
        initView();

        loadData(true);
        setViewListener();
    }

    /**
     * A non-null topic_name is taken only when topicName is still null; if setKey already set a
     * different name, that name is kept, and an equal name is simply reassigned.
     */
    private void getArgumentData(){
        Bundle bundle = getArguments();
        if(null != bundle){
            String temp = bundle.getString("topic_name");
            if(null != temp){
                if(null == topicName){
                    topicName = temp;
                }else{
                    if(temp.equals(topicName)){
                        topicName = temp;
                    }
                }
            }
        }
    }

    /**
     * 关键词变化时，重新加载相关数据
     * @param keyWord   需要搜索的关键词
     */
    public void setKey(String keyWord){
        this.topicName = keyWord;
        // Before initView has built the adapter, only the name is stored and initData loads it
        // later.
        if(mAdapter != null){
            loadData(false);
        }
    }

    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.lv_ask);
        // Page size of 15, matching the "15" passed with every search request.
        listView.setSize(Integer.valueOf("15"));
        // The adapter receives mHandler, which is how item taps reach turn2AnswerDetailActivity
        // and turn2PlannerActivity.
        mAdapter = new SGridTopicAskAdapter(getActivity(), new ArrayList<MAskModel>(), mHandler);
        listView.setAdapter(mAdapter);
    }

    private void setViewListener(){
        listView.setLoadListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Only acts when a DragTopLayout is set and its ratio is exactly 0; touch
                        // mode becomes false when AttachUtil reports the list as not attached,
                        // otherwise true.
                        if (mDragTopLayout != null && mDragTopLayout.getRatio() == 0) {
                            if(!AttachUtil.isAdapterViewAttach(listView)){
                                mDragTopLayout.setTouchMode(false);
                            }else{
                                mDragTopLayout.setTouchMode(true);
                            }
                        }
                        break;
                }
                // Returning false lets the list go on handling the touch itself.
                return false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 进入问答详情
                    turn2AnswerDetailActivity((MAskModel) msg.obj);
                    break;
                case 2:
                    turn2PlannerActivity((MAskModel) msg.obj);
                    break;

            }
        }

    };

    /**
     * 页面加载数据
     * @param showProgress  true表示需要展示progressBar，false 表示不展示
     */
    private void loadData(boolean showProgress){
        if(showProgress){
            showProgressBar();
        }
        page = 1;
        // Always requests page 1 whatever the value of page, which was just reset.
        SearchApis.searchNew(TopicAskFragment.class.getSimpleName(),topicName, getActivity(), 1, "15", null, 2, "1", new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                // The result is cast to VMAskMode without a check.
                vmAskMode = (VMAskMode)t;
                // An empty or missing list shows the empty layout with a fixed message instead of
                // rendering.
                if(vmAskMode.getData() != null && vmAskMode.getData().size()  >0){
                    renderAskView(vmAskMode, false);
                }else{
                    dealFailure("没有问答内容");
                }
                // The progress bar is dismissed only if this call showed it, so silent reloads
                // from setKey leave it alone.
                if(showProgress){
                    dismissProgressBar();
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                dealFailure(strMsg);
                if(showProgress){
                    dismissProgressBar();
                }
            }
        });
    }

    /**
     * 展示内容
     * @param vmAskMode 1. 第一次加载，即下拉刷新，要先清空数据源后加载vmAskMode
     *                  2. 自动加载更多的时候，直接在数据源后面加上去
     * @param isMore 刷新操作标志位：true 表示加载更多，即listView从底部向上拉
     *               false 表示是下拉刷新或 第一次加载
     */
    private void renderAskView(VMAskMode vmAskMode, boolean isMore){
        List<MAskModel> list = vmAskMode.getData();
        // An empty page returns at once, so on load-more the page counter stays advanced and the
        // list is unchanged.
        if(list == null || list.isEmpty()) return;
        if(mList == null){
            // On the first render the response list becomes mList and is handed to the adapter;
            // later refreshes clear and refill that same list.
            mList = list;
            mAdapter.addData(mList);
        }else{
            if(isMore){
                mList.addAll(list);
                mAdapter.addData(list);
            }else{
                // A refresh replaces the contents, for example 15 old items plus a new page of 15
                // leave 15 items, not 30.
                mList.clear();
                mList.addAll(list);
                mAdapter.refreshData(list);
            }
        }
    }


    private void dealFailure(String strMsg){
        showEmptyLayout(strMsg);
    }

    @Override
    public void reloadData(){
        loadData(true);
    }

    public DragTopLayout getDragTopLayout() {
        return mDragTopLayout;
    }

    public void setDragTopLayout(DragTopLayout mDragTopLayout) {
        this.mDragTopLayout = mDragTopLayout;
    }

    @Override
    public void loadMore() {
        // Incremented before the request and undone when the request fails.
        page ++;
        SearchApis.searchNew(TopicAskFragment.class.getSimpleName(), topicName, getActivity(), page, "15", null, 2, "1", new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                vmAskMode = (VMAskMode)t;
                renderAskView(vmAskMode, true);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Example: after a refresh page is 1, loadMore asks for 2, and a failure sets it
                // back to 1 so the next attempt asks for 2 again.
                page --;
            }
        });
    }

    /**
     * 跳转问答详情页
     */
    private void turn2AnswerDetailActivity(MAskModel mAskModel) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("isOwner", false);
        intent.putExtra("askModel", mAskModel);
        intent.putExtra("type", 2);
        startActivity(intent);
        // The detail screen is started first, then the statistic event is recorded.
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4503.getCode());
    }

    /**
     * 跳转理财师主页
     */
    private void turn2PlannerActivity(MAskModel mAskModel){
        // Opens the planner's home page for the question's p_uid.
        ActivityTurn2Control.turn2LcsPersonHomePage(getActivity(), mAskModel.getP_uid());
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4605.getCode());
    }

}
