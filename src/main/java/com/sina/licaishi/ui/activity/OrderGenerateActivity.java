/*
 * Runs one network request that creates an order while only a progress dialog is on screen, then
 * hands the outcome back through setResult and finishes. onCreate shows the dialog, reads the id,
 * content, anonymity flag and price from the intent, and passes them to getOrderNumber. That
 * method picks one of two CommenApi calls depending on whether a planner id extra is present, and
 * each success returns the OrderModel under ORDER with RESULT_OK. Failures return ERRORCODE and
 * REASON, except that a visitor error on the non-planner path sends the user to login instead.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class OrderGenerateActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private MaterialDialog mMaterialDialog;
    /**
     * IND_ID, CONTENT, IS_ANONYMOUS, PRICE and PLANNER_ID are extras read on entry; ORDER,
     * ERRORCODE and REASON are keys written into the returned result.
     */
    public static final String IND_ID = "ind_id";
    public static final String CONTENT = "content";
    public static final String IS_ANONYMOUS = "is_anonymous";
    public static final String PRICE = "price";
    public static final String ORDER = "order_model";
    public static final String ERRORCODE = "errorcode";
    public static final String REASON = "reason";
    public static final String PLANNER_ID = "planner_id";

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    protected void initBannerBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        View progressView = getLayoutInflater().inflate(R.layout.progress_item, null);
        mMaterialDialog = new MaterialDialog(this)
                .setContentView(progressView)
                .setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
        Intent intent = getIntent();
        // A missing id extra reads as 0 and is sent as the string "0".
        int indId = intent.getIntExtra(IND_ID, 0);
        String content = intent.getStringExtra(CONTENT);
        String isAn = intent.getStringExtra(IS_ANONYMOUS);
        String price = intent.getStringExtra(PRICE);
        getOrderNumber(indId + "", content, isAn, price);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getOrderNumber(String indId, String content, String isAn, String price) {
        // A non-null planner id selects askPriceSave; without one, the order-number request is
        // used and the price is forwarded.
        if (getIntent().getStringExtra(PLANNER_ID) != null) {
            String plannerId = getIntent().getStringExtra(PLANNER_ID);
            String discount = "";
            // The discount flag defaults to true when absent and is then sent as "1"; only an
            // explicit false is sent as "0".
            boolean discount_param = getIntent().getBooleanExtra("discount", true);
            if (!discount_param) {
                discount = "0";
            } else {
                discount = "1";
            }
            // indId is already a String, so appending "" leaves it unchanged; price is not part of
            // this request.
            CommenApi.askPriceSave(OrderGenerateActivity.class.getCanonicalName(), plannerId, indId + "", content, "", isAn, "", discount, new VolleyCallback<OrderModel>() {
                @Override
                public void onSuccess(OrderModel result) {
                    // Every callback dismisses the dialog before finishing, so the dialog is not
                    // left attached to a finishing activity.
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(ORDER, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(int errorType, String errorMessage) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(ERRORCODE, errorType);
                    intent.putExtra(REASON, errorMessage);
                    // The error type itself becomes the result code, so the caller must test for
                    // RESULT_OK rather than expect RESULT_CANCELED on failure; this path shows no
                    // toast.
                    setResult(errorType, intent);
                    finish();
                }
            });
        } else {
            CommenApi.getOrderNumber(OrderGenerateActivity.class.getSimpleName(), indId, content, isAn, price, new VolleyCallback<OrderModel>() {
                @Override
                public void onSuccess(OrderModel result) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(ORDER, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(int errorType, String errorMessage) {
                    if (mMaterialDialog != null) {
                        mMaterialDialog.dismiss();
                    }
                    // A visitor error logs the user out and opens login without calling setResult,
                    // so the caller receives the default RESULT_CANCELED with no data.
                    if (UserUtil.isVisitor(errorType)) {
                        turn2LoginActivity();
                        finish();
                    } else {
                        // Any other error is shown as a toast and then returned the same way as in
                        // the planner path.
                        ToastUtil.show(getApplicationContext(), errorMessage);
                        Intent intent = new Intent();
                        intent.putExtra(ERRORCODE, errorType);
                        intent.putExtra(REASON, errorMessage);
                        setResult(errorType, intent);
                        finish();
                    }

                }
            });
        }

    }

    /**
     * Clears the session through UserUtil.logout before opening FastLoginActivity, so the login
     * screen starts logged out, and then closes this screen.
     */
    public void turn2LoginActivity() {
        UserUtil.logout(getApplicationContext());
        ToastUtil.show(LCSApp.getInstance(), "授权过期");
        Intent intent = new Intent(getApplicationContext(), FastLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
