/*
 * Click handler for a like button tied to one item model and its text view. Each click sends a
 * praise request for the model's v_id to the discover API. From the reply message it switches the
 * text view between the highlighted and plain looks and records the praise state on the model.
 * Error replies and transport failures appear as toasts. The activity supplies both the drawables
 * and the toast context, and the calls around http in onClick report the click to instrumentation
 * and analytics.
 */
package com.sina.licaishi_discover.sections.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.DiscoverZan;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

@Deprecated
@NBSInstrumented
public class PraiseClickListener implements View.OnClickListener {
    private Activity activity;
    private TextView mtextView;
    private MViewModel viewModel;


    public PraiseClickListener(Activity activity, TextView textView, MViewModel viewModel) {
        this.activity = activity;
        mtextView = textView;
        this.viewModel = viewModel;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The argument is always "1"; whether the praise was added or cancelled is read back from
        // the server's reply, not chosen here.
        http("1");
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plain look: grey text, normal icon, and praise state 3 stored on the model.
     */
    private void unpraise() {
        viewModel.setIs_praise(3);
        Drawable nor = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
        nor.setBounds(0, 0, nor.getMinimumWidth(), nor.getMinimumHeight());
        mtextView.setTextColor(Color.parseColor("#7F7F7F"));
        mtextView.setCompoundDrawablesWithIntrinsicBounds(nor, null, null, null);
    }

    /**
     * Praised look: red text, highlighted icon, and praise state 1 stored on the model.
     */
    private void onpraise() {
        viewModel.setIs_praise(1);
        Drawable checkNor = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_light);
        checkNor.setBounds(0, 0, checkNor.getMinimumWidth(), checkNor.getMinimumHeight());
        mtextView.setTextColor(Color.parseColor("#ff484a"));
        mtextView.setCompoundDrawablesWithIntrinsicBounds(checkNor, null, null, null);
    }

    private void http(String industry) {
        DiscoverApis.getHomeDiscoverZan(PraiseClickListener.class.getName(), industry, viewModel.getV_id(), "", activity,
                new HttpCallback<DiscoverZan>() {
                    @Override
                    public void onSuccess(DiscoverZan response) {
                        // Only code 0 together with one of the two exact messages changes the UI;
                        // code 0 with any other message does nothing, and a nonzero code toasts
                        // the server message.
                        if (response.getCode() == 0) {
                            if (response.getMsg().equals("点击成功")) {
                                onpraise();
                            } else if (response.getMsg().equals("成功取消")) {
                                unpraise();
                            }
                        } else {
                            ToastUtil.showToast(activity, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Network-level failures show the error text without touching the button
                        // state.
                        ToastUtil.showToast(activity, errMsg);
                    }
                });
    }

}
