/*
 * Item click listener for the planner list that opens the tapped planner's personal home page and
 * records the click. It reads the model from the activity's plannerListAdapter at the clicked
 * position. The intent carries both the planner id and the whole model, and then a statistics
 * event and an analytics event with the id and position are logged. The work sits between the
 * tracing engine's enter and exit calls.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishilibrary.model.MUserModel;

@NBSInstrumented
class PlannerListActivity$6 implements AdapterView.OnItemClickListener {
    final PlannerListActivity activity;

    PlannerListActivity$6(PlannerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The cast requires the adapter's items to be MUserModel. Putting the model into the
        // intent compiles only because it is Serializable or Parcelable.
        MUserModel model = (MUserModel) activity.plannerListAdapter.getItem(position);
        Intent intent = new Intent(activity, LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", model.getP_uid());
        intent.putExtra("userModel", model);
        activity.startActivity(intent);
        StatisticUtil.setStatictic(activity, UMengStatisticEvent.LCS_4601.getCode());
        // The position is sent as text, so item 3 is reported as "3".
        LCSApp.getInstance().sensorStatisticEvent.trackItemClick(model.getP_uid(), "" + position);
        NBSEventTraceEngine.onItemClickExit();
    }
}
