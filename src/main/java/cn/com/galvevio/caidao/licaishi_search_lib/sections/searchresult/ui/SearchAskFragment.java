/*
 * Shows paged Q&A search results in the list supplied by BaseSearchFragment. refresh requests with
 * a progress indicator and replaces the rows, while loadMore requests the next page and appends to
 * them. Both go through search, which moves page forward after every successful response and sets
 * the footer from the item count, with fewer than 15 items marking the end. Row messages come back
 * through mHandler, which routes to the answer or planner page.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.STopicAskAdapter;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答
 */
public class SearchAskFragment extends BaseSearchFragment  {


    @Override
    public void loadMore() {
        // Append request: no refresh and no progress indicator.
        search(false,false,searchKey);
    }

    @Override
    public void refresh() {
        // Both flags true: the rows are replaced and the progress indicator is dismissed on
        // success.
        search(true,true,searchKey);
    }

    @Override
    public BaseIntermediary getIntermediary() {
        // The adapter gets mHandler so row messages reach this fragment.
        return new STopicAskAdapter(getContext(), mHandler);
    }


    @Override
    public void search(final boolean isref, final boolean isshow_pd, String key) {
        SearchApis.searchNew(SearchAskFragment.class.getSimpleName(), key, getActivity()
                , page, "15", null, 2, "1", new VolleyCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if(isref&&isshow_pd){
                            dismissProgressBar();
                        }
                        // page advances before the data is checked, so a null or empty result
                        // still moves to the next page.
                        page++;
                        VMAskMode VMAskMode = (VMAskMode) o;
                        // A null model or list ends the callback early, leaving the refresh
                        // indicator and footer as they were.
                        if (VMAskMode == null || VMAskMode.getData() == null) {
                            return;
                        }
                        List<MAskModel> data = (List<MAskModel>) VMAskMode.getData();
                        if (data != null && data.size() > 0) {
                            // data_size holds the size of the latest non-empty page; an empty
                            // append sets it to 0.
                            data_size=data.size();
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Worked cases: a refresh with 15 items replaces the rows, sets
                            // loading true and shows the load-more text; an append with 8 items
                            // adds them, sets loading false and puts the footer into the
                            // all-loaded state. On append, loading is set false again whatever the
                            // size.
                            if(data.size()<15){
                                footerUtil.setLoading(false);
                            }else{
                                footerUtil.setLoading(true);
                            }
                            if(isref){
                                mBaseIntermediary.refreshData(data);
                            }else{
                                footerUtil.setLoading(false);
                                mBaseIntermediary.addData(data);
                            }
                            if(data.size()>=15){
                                footerUtil.showLoadMoreText();
                            }else {
                                footerUtil.setFooterState(0,"已加载全部");
                            }
                        }else {
                            // An empty page shows the empty layout only on refresh. An empty
                            // load-more leaves the list as is and ends further loading.
                            if(isref){
                                showEmptyLayout("");
                            }else{
                                data_size=0;
                                footerUtil.setFooterState(0,"已加载全部");
                            }
                        }
                    }

                    // On refresh the error message is shown in the empty layout; a failed further
                    // page keeps the list. Progress is dismissed only while isInit is set.
                    @Override
                    public void onFailure(int i, String s) {
                        if(isref){
                            dealFailure(s);
                        }else{
                            footerUtil.showLoadMoreText();
                        }
                        if(isInit) {
                            dismissProgressBar();
                        }
                    }
                });
    }

    /**
     * msg.obj must be an MAskModel; what 1 opens the answer detail, what 2 the planner page, and
     * no statistics event is recorded here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    turn2AnswerDetailActivity((MAskModel) msg.obj);
                    break;
                case 2:
                    turn2PlannerActivity((MAskModel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 到回答详情
     */
    private void turn2AnswerDetailActivity(MAskModel model) {
        Map<String, String> param = new HashMap<>();
        // q_id is stringified by concatenation and routed to ASK_DETAIL through the host
        // activity's app object.
        param.put("q_id", model.getQ_id() + "");
        ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), CircleEnum.ASK_DETAIL, param);
    }

    /**
     * 初始化失败处理
     */
    private void dealFailure(String msg) {
        // Shows the server's failure message in the empty layout.
        showEmptyLayout(msg);
    }

    /**
     * 到理财师主页
     */
    private void turn2PlannerActivity(MAskModel model) {
        Map<String, String> param = new HashMap<>();
        // Routes the planner's p_uid to the PLANNER target.
        param.put("p_uid", model.getP_uid());
        ModuleProtocolUtils.getBaseApp(getActivity()).agreementData.turn2Activity(getContext(), CircleEnum.PLANNER, param);
    }
}
