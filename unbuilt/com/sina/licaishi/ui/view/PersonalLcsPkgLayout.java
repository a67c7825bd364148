/*
 * Shows at most two of a planner's packages plus a "more packages" link. Tapping the link or the
 * root opens PkgListActivity for the planner id. A headless fragment starts that activity so the
 * result comes back to this view. When that result arrives, getNewData reloads the packages and
 * setPkgListData rebuilds the rows, clearing the old ones first.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishicircle.model.VMPkgModel;
import com.sina.licaishi.ui.activity.PkgListActivity;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;

@NBSInstrumented
public class PersonalLcsPkgLayout extends RelativeLayout implements View.OnClickListener, PkgViewLayout.PkgItemClickListener {
    private Context context;
    private ArrayList<MPkgModel> list;
    private RelativeLayout view;
    private String id;
    private LinearLayout lcs_personal_item_pkg;
    private TextView lcs_personal_more;
    private RelativeLayout rl_pkg_more_root;

	public PersonalLcsPkgLayout(Context context, String id, ArrayList<MPkgModel> list) {
        super(context);
        this.context = context;
        init(context, id, list);
    }

    private void init(Context context, String id, ArrayList<MPkgModel> list) {
        this.context = context;
        this.list = list;
        this.id = id;
        inflate(this.context, R.layout.lcs_personal_item_view_pkg, this);
        initView();
    }

    private void initView() {
        int num = list != null ? list.size() : 0;
        // Caps the rows at two, e.g. 5 packages give 2 rows and 1 package gives 1.
        if (num > 2) {
            num = 2;
        }
        // A null or empty list skips everything, including wiring the "more" clicks.
        if (list != null && !list.isEmpty()) {
            lcs_personal_item_pkg = (LinearLayout) findViewById(R.id.lcs_personal_item_pkg);
            rl_pkg_more_root = (RelativeLayout) findViewById(R.id.rl_pkg_more_root);
            rl_pkg_more_root.setOnClickListener(this);
            lcs_personal_more = (TextView) findViewById(R.id.lcs_personal_more);
            lcs_personal_more.setOnClickListener(this);
            // Sets the label "More viewpoint packages >".
            lcs_personal_more.setText("更多观点包 >");
            if (lcs_personal_item_pkg != null) {
                // Removes earlier rows so a reload does not stack new rows under old ones.
                lcs_personal_item_pkg.removeAllViews();
            }
            for (int i = 0; i < num; i++) {
                MPkgModel pkgModel = list.get(i);
                PkgViewLayout view = new PkgViewLayout(context, 1, pkgModel);
                lcs_personal_item_pkg.addView(view);
            }
        }
    }

    @Override
    public void pkgItemClick(MPkgModel model) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            // The root and the label both open the full list.
            case R.id.rl_pkg_more_root:
            case R.id.lcs_personal_more:
                initMorePkgs();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void getNewData() {
        // On success the response must be a VMPkgModel holding a package list. On failure a toast
        // asks for a pull-down refresh.
        UserApi.plannerDetail("PersonalLcsPkgLayout",1, id, "64", false, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<MPkgModel> list = (ArrayList<MPkgModel>) ((VMPkgModel) o).getData();
                setPkgListData(list);// 设置类别数据
            }

            @Override
            public void onFailure(int exception, String msg) {
                ToastUtil.showToast(context, "获取数据失败，请下拉刷新！");
            }
        });
    }

    protected void setPkgListData(ArrayList<MPkgModel> list) {
        this.list = list;
        initView();
    }

    /**
     * 展示所有观点包
     */
    private void initMorePkgs() {
        // Requires context to be an AppCompatActivity, because only its support fragment manager
        // can host the result fragment.
        final FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // Headless fragment that receives the result of the package list screen
        Fragment fragment = new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only the request code is checked, so any result code, including a cancelled one,
                // triggers a reload.
                if (requestCode == 282)
                    getNewData();
                super.onActivityResult(requestCode, resultCode, data);
                // The fragment removes itself after one result, so each tap adds a fresh fragment
                // and none build up.
                fragmentManager.beginTransaction().remove(this).commit();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Starts tracing under the anonymous fragment's class name; onStart and onPause
                // open and close its session.
                NBSTraceEngine.startTracing(this.getClass().getName());
            }

            @Override
            public void onPause() {
                NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
                super.onPause();
            }

            @Override
            public void onStart() {
                NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
                super.onStart();
            }
        };
        // Added without a container under a fixed tag, since the fragment only needs to receive
        // activity results.
        fragmentManager.beginTransaction().add(fragment, "PersonalLcsPkgLayout_fragment_tag").commit();

        // Commits the add at once. startActivityForResult on a fragment not yet attached to its
        // activity throws IllegalStateException.
        fragmentManager.executePendingTransactions();
        final Bundle bundle = new Bundle();
        // The planner id is passed to the list screen as the "p_uid" extra.
        bundle.putString("p_uid", id);
        Intent intent = new Intent(context, PkgListActivity.class);
        intent.putExtras(bundle);
        // Started from the fragment so the result is delivered to its onActivityResult with
        // request code 282.
        fragment.startActivityForResult(intent, 282);
    }
}
