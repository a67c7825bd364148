/*
 * Shows one plan's talk in a list. initData sets up a MsgPlanAdapter and calls reloadData.
 * reloadData asks PlanerApi.getPlanComms for the "pln_id" and "type" arguments, then either hands
 * the rows to the adapter or shows the empty hint.
 */
package com.sina.licaishi.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.ui.adapter.MsgPlanAdapter;
import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.model.VMTalkModel;

import java.util.List;
import java.util.Map;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * One tab of PlanTalkTabFragment: the plan's talk ("pln_id") of the tab's "type" (1 all, 2 the
 * planner's, 3 the user's), the first 15 as MsgPlanActivity asks for them, shown by its rows; an
 * empty answer shows the empty hint.
 */
public class PlanTalkListFragment extends BaseFragment {

    private MsgPlanAdapter adapter;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_plan_talk_list;
    }

    @Override
    public void initData() {
        adapter = new MsgPlanAdapter(getActivity());
        ((ListView) findViewById(R.id.lv_plan_talk)).setAdapter(adapter);
        reloadData();
    }

    @Override
    public void reloadData() {
        // Assumes the arguments are present. The type defaults to 1 when missing.
        String plnId = getArguments().getString("pln_id");
        int type = getArguments().getInt("type", 1);
        // The count "15" is fixed, and no later request follows, so only this one batch is ever
        // shown.
        PlanerApi.getPlanComms(PlanTalkListFragment.class.getSimpleName(), plnId, type, 1, 0, 0, 1, "15", new VolleyCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                VMTalkModel model = (VMTalkModel) result.get("data");
                List<MTalkModel> talks = model == null ? null : model.getData();
                boolean empty = talks == null || talks.isEmpty();
                // An empty answer leaves any earlier rows in the adapter; only the hint is shown
                // over them.
                if (!empty) {
                    adapter.refreshData(talks);
                }
                findViewById(R.id.tv_plan_talk_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the hint without clearing earlier rows.
                findViewById(R.id.tv_plan_talk_empty).setVisibility(View.VISIBLE);
            }
        });
    }
}
