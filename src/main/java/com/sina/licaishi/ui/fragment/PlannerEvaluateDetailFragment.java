/*
 * Loads a planner's review totals and turns them into four tabs (all, good, medium, bad) whose
 * titles carry the counts. Each tab holds a PlannerItemEvaluateDetailFragment filtered by
 * grade_type 0 to 3 and given the same p_uid and relation_type. loadData starts the request, the
 * map is exposed through getTabTitleAndFragment, and initViewPager runs only after the map has
 * been refilled. reloadData does nothing.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.EvaluateApi;
import com.sina.licaishilibrary.model.EvaluateDetailModel;
import com.sina.licaishilibrary.model.EvaluateModel;
import com.sina.licaishilibrary.ui.fragment.PlannerEvaluateFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlannerEvaluateDetailFragment extends PlannerEvaluateFragment {
    /**
     * LinkedHashMap keeps insertion order, so the tabs appear in the order of the put calls.
     */
    Map<CharSequence, Fragment> map = new LinkedHashMap<>();
    @Override
    protected Map<CharSequence, Fragment> getTabTitleAndFragment() {
        return map;
    }

    @Override
    protected void loadData() {
        getDataFromNet();
    }

    @Override
    public void reloadData() {

    }

    public void getDataFromNet(){
        showProgressBar();
        // p_uid and relation_type are fields of the base class; the request is tagged with the
        // base class's simple name.
        EvaluateApi.getPlannerEvaluateDetailList(PlannerEvaluateFragment.class.getSimpleName(),
                p_uid, relation_type,"0",1,5,new VolleyCallback<EvaluateModel>() {
            @Override
            public void onSuccess(EvaluateModel t) {
                dismissProgressBar();
                // A null model or null data only dismisses the progress bar; neither the empty
                // layout nor the pager is shown.
                if(t==null||t.getData()==null){
                }
                else{
                    EvaluateDetailModel total_data = t.getData().getTotal_data();
                    if(total_data==null){
                        showEmptyLayout("暂无评价","", R.drawable.icon_ask_empty);
                    }
                    else{
                        // Cleared first so a repeated load replaces the four tabs instead of
                        // adding more entries beside the old ones.
                        map.clear();
                        // Each count becomes text by string concatenation, for example an
                        // all_total of 12 yields the text "12" for setTabTitleStyle.
                        map.put(setTabTitleStyle("全部评论", "" + total_data.getAll_total()), getPlannerItemEvaluateDetailFragment(0));
                        map.put(setTabTitleStyle("好评", "" + total_data.getGood_total()), getPlannerItemEvaluateDetailFragment(1));
                        map.put(setTabTitleStyle("中评", "" + total_data.getMedium_total()), getPlannerItemEvaluateDetailFragment(2));
                        map.put(setTabTitleStyle("差评", "" + total_data.getBad_total()), getPlannerItemEvaluateDetailFragment(3));
                        initViewPager();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The empty layout is shown before the progress bar is dismissed.
                showEmptyLayout("网络异常","请点击刷新",R.drawable.common_empyt_lion);
                dismissProgressBar();
            }
        });
    }

    /**
     * grade_type goes into the bundle as a string, for example 2 becomes "2".
     */
    private Fragment getPlannerItemEvaluateDetailFragment(int grade_type){
        Bundle bundle = new Bundle();
        bundle.putString("grade_type",""+grade_type);
        bundle.putString("relation_type", relation_type);
        bundle.putString("p_uid",p_uid);
        PlannerItemEvaluateDetailFragment plannerEvaluateFragment = new PlannerItemEvaluateDetailFragment();
        plannerEvaluateFragment.setArguments(bundle);
        return plannerEvaluateFragment;
    }
}
