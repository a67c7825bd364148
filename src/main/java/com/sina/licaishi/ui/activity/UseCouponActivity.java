/*
 * Lets the user pick one coupon from a list supplied by the caller, or add a new one through the
 * top input view, and returns the choice. The caller's list and current coupon arrive as Intent
 * extras and fill the CouponAdapter. Checking a row, confirming a newly added coupon, or leaving
 * the screen all end in finish(), which writes the result. selected_coupon is the shared state
 * each path updates first, and the result always carries the whole adapter list too, so coupons
 * added here reach the caller.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.CouponAdapter;
import com.sina.licaishi.ui.fragment.AvailableCouponFragment;
import com.sina.licaishilibrary.model.MCouPonModel;
import com.pelrezo.framework.network.DataWrapper;

import java.io.Serializable;
import java.util.ArrayList;

@NBSInstrumented
public class UseCouponActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;
    private LoadMoreListView loadMoreListView;
    private CouponAdapter couponAdapter;
    /**
     * Input view for adding coupons; its load callback feeds insertData.
     */
    private AvailableCouponFragment.TopInputView topInputView;
    private SmartRefreshLayout smartRefreshLayout;
    private View ll_empty_layout;
    /**
     * Currently chosen coupon, or null for none; it is sent back under "data" when the screen
     * closes.
     */
    private MCouPonModel selected_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupon_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_use_coupon);
        // initViews must come first because initData fills couponAdapter, which initViews creates.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        topInputView = new AvailableCouponFragment.TopInputView(this, getSupportFragmentManager());
        couponAdapter = new CouponAdapter(this, 0);
        smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.swip_refresh);
        loadMoreListView = (LoadMoreListView) this.findViewById(R.id.content_list);
        ll_empty_layout = findViewById(R.id.ll_empty_layout);
        loadMoreListView.setDivider(null);
        loadMoreListView.setAdapter(couponAdapter);

        // Reacts to the adapter's data-change notifications: it shows the empty layout when the
        // count is 0 and hides it otherwise.
        couponAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (couponAdapter.getCount() > 0) {
                    ll_empty_layout.setVisibility(View.GONE);
                } else {
                    ll_empty_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        topInputView.setLoadListener(new AvailableCouponFragment.TopInputView.LoadListener() {
            @Override
            public void success(Object obj) {
                UseCouponActivity.this.insertData(obj);
            }
        });

        // Checking a row selects it and closes the screen at once with that coupon. Unchecking
        // clears the selection and resets check_position to -1, and the screen stays open. The
        // result set here is then rebuilt with the same contents inside finish().
        couponAdapter.setCheckListener(new CouponAdapter.CheckListener() {
            @Override
            public void check(MCouPonModel model, boolean check, int check_position) {
                Log.i("CommenApi", "check: " + check);
                if (check) {
                    selected_coupon = model;
                    couponAdapter.check_position = check_position;
                    Intent intent = new Intent();
                    intent.putExtra("data", selected_coupon);
                    ArrayList<MCouPonModel> coupons = new ArrayList<MCouPonModel>();
                    coupons.addAll(couponAdapter.mDatas);
                    intent.putExtra("coupons", coupons);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    selected_coupon = null;
                    couponAdapter.check_position = -1;
                }
            }
        });

        // Pull-to-refresh stays off; the list changes only through initData and insertData.
        smartRefreshLayout.setEnabled(false);
    }

    @Override
    public void reloadData() {

    }

    /**
     * Back goes straight to finish(), so the result is still returned with the current selection.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every close path passes through here, so the caller gets RESULT_OK even with no selection,
     * and in that case "data" is null. "coupons" is a new ArrayList holding the adapter's items,
     * so later changes to the adapter's list do not alter it, though the coupon objects themselves
     * are shared.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", selected_coupon);
        ArrayList<MCouPonModel> coupons = new ArrayList<MCouPonModel>();
        coupons.addAll(couponAdapter.mDatas);
        intent.putExtra("coupons", coupons);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Expects a DataWrapper; if its data field is null, nothing happens. Otherwise the new coupon
     * is appended to the list and shown in a confirmation dialog. The dialog's use callback
     * selects that coupon and closes the screen; otherwise the coupon stays in the list
     * unselected.
     */
    private void insertData(Object obj) {
        final DataWrapper wrapper = (DataWrapper) obj;
        if (wrapper.data != null) {
            couponAdapter.addItemData((MCouPonModel) wrapper.data);
            AvailableCouponFragment.VerifyCouponDialog dialog = new AvailableCouponFragment.VerifyCouponDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) wrapper.data);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "");
            dialog.setClickListener(new AvailableCouponFragment.VerifyCouponDialog.ClickListener() {
                @Override
                public void use() {
                    Intent intent = new Intent();
                    selected_coupon = (MCouPonModel) wrapper.data;
                    intent.putExtra("data", (Serializable) wrapper.data);
                    ArrayList<MCouPonModel> coupons = new ArrayList<MCouPonModel>();
                    coupons.addAll(couponAdapter.mDatas);
                    intent.putExtra("coupons", coupons);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Finds the current coupon's position by comparing coupon ids. For example, ids [A, B, C] with
     * current B gives check_position 1. If there is no current coupon or no id matches,
     * check_position is -1, but selected_coupon keeps the unmatched value, which finish() would
     * still return. Each listed coupon needs a non-null id when a current coupon is given, since
     * equals is called on it. Both paths enable checking before refreshing the data.
     */
    private void initData() {
        ArrayList<MCouPonModel> coupons = (ArrayList<MCouPonModel>) getIntent().getSerializableExtra("coupon_list");
        selected_coupon = (MCouPonModel) getIntent().getSerializableExtra("cur_coupon");
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        if (selected_coupon != null) {
            int i = 0;
            for (MCouPonModel model : coupons) {
                if (model.getCoupon_id().equals(selected_coupon.getCoupon_id())) {
                    couponAdapter.setCheck(true);
                    couponAdapter.check_position = i;
                    couponAdapter.refreshData(coupons);
                    return;
                }
                i++;
            }
        }
        couponAdapter.setCheck(true);
        couponAdapter.check_position = -1;
        couponAdapter.refreshData(coupons);
    }
    /**
     * This and the following overrides only surround the superclass calls with instrumentation
     * hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
