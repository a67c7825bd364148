/*
 * Lists every package in the given list as PkgViewLayout rows, with no cap on the count.
 * Construction runs init and initView. getNewData fetches the planner's packages and passes the
 * result to setPkgListData, which replaces the list and rebuilds the rows. Clicks on the root and
 * package-item callbacks do nothing beyond click tracing.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishicircle.model.VMPkgModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;

@NBSInstrumented
public class NoPersonalMoreLcsPkgLayout extends RelativeLayout implements View.OnClickListener,PkgViewLayout.PkgItemClickListener {
	private Context context;
	private ArrayList<MPkgModel> list;
	private RelativeLayout view;
    private String id;
	private LinearLayout lcs_personal_item_pkg;
	private RelativeLayout rl_pkg_more_root;

	public NoPersonalMoreLcsPkgLayout(Context context,String id, ArrayList<MPkgModel> list) {
		super(context);
		this.context = context;
		init(context, id,list);
	}

	private void init(Context context,String id, ArrayList<MPkgModel> list) {
		this.context = context;
		this.list = list;
        this.id=id;
		inflate(this.context, R.layout.lcs_nopersonalmore_item_view_pkg, this);
		initView();
	}

	private void initView() {
		int num = list != null ? list.size() : 0;
		// A null or empty list leaves the layout untouched, so rows from an earlier fill stay on
		// screen.
		if (list != null && !list.isEmpty()) {
			lcs_personal_item_pkg = (LinearLayout) findViewById(R.id.lcs_personal_item_pkg);
            rl_pkg_more_root = (RelativeLayout) findViewById(R.id.rl_pkg_more_root);
			rl_pkg_more_root.setOnClickListener(this);
			if (lcs_personal_item_pkg != null) {
				// Clears earlier rows so a refresh through setPkgListData does not duplicate them.
				lcs_personal_item_pkg.removeAllViews();
			}
			for (int i = 0; i < num; i++) {
				MPkgModel pkgModel = list.get(i);
				PkgViewLayout pkgViewLayout = new PkgViewLayout(context, 1,
						pkgModel);
				lcs_personal_item_pkg.addView(pkgViewLayout);
			}
		}
	}

	@Override
	public void pkgItemClick(MPkgModel model) {

	}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every id falls into default, which only closes the click trace and returns.
        switch (v.getId()){
            default:
                NBSEventTraceEngine.onClickEventExit();
                return;
        }
    }

    protected void getNewData() {
        // Requests planner detail for id. On success the response must be a VMPkgModel whose data
        // is a package list. On failure a toast asks the user to pull down to refresh.
        UserApi.plannerDetail("PersonalLcsPkgLayout",1,id, "64",false,new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<MPkgModel> list=(ArrayList<MPkgModel>) ((VMPkgModel) o).getData();
                setPkgListData(list);// 设置类别数据
            }
            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast(context, "获取数据失败，请下拉刷新！");
            }
        });
    }



    /**
     * Replaces the list and rebuilds the rows; the same rules apply as at construction.
     */
    protected void setPkgListData(ArrayList<MPkgModel> list) {
        this.list=list;
        initView();
    }
}
