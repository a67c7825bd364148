/*
 * Pull-to-refresh listener that reloads the planner list by calling the activity's loadData with
 * true.
 */
package com.sina.licaishi.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PlannerListActivity$3 implements SwipeRefreshLayout.OnRefreshListener {
    final PlannerListActivity activity;

    PlannerListActivity$3(PlannerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(true);
    }
}
