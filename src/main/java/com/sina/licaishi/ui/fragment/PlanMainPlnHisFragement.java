/*
 * Shows a planner's plan history in a dialog. Once the view exists, loadData requests the history
 * by p_uid, the success callback stores the result and posts message 1 to a handler, and the
 * handler fills the header and list through valueUIBase. The id reaches p_uid through the
 * constructor or, after recreation, through the bundle written in onSaveInstanceState and read in
 * onCreate. A failed request closes the dialog and shows the server message as a toast.
 * PlnHisListAdapter renders one row per past plan with a colour-coded return.
 */
package com.sina.licaishi.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.model.LCSMarkModel;
import cn.bravelix.perofficial.model.PlanLcsMarkModel;
import com.sina.licaishi.model.VMPlanLcsMarkModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.util.MyDialogFragment;
import cn.bravelix.perofficial.util.ViewUtil;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Dialog listing one planner's past plans, fetched by id once the view exists; a tap on the root
 * closes it. Callers use the constructor that takes the id, which is why the ValidFragment lint
 * check is suppressed; the no-arg one lets the system recreate it, restoring the id from saved state.
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class PlanMainPlnHisFragement extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private FrameLayout plan_his_root;
    private TextView plnm_his_lcsname, plnm_his_title, plan_finish_count, plan_success_rate, plan_his_rate,tv_no_plan_tip;
    private ListView lv_pln_his;
    private String p_uid;
    /**
     * Response of the last successful load; valueUIBase reads it, and the footer listener reads it
     * again when tapped.
     */
    private VMPlanLcsMarkModel model;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; the request's success callback goes through it before any views are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    valueUIBase();
                    break;
                default:
                    break;
            }
        }
    };
    private ImageLoader imageLoader;
    /**
     * Progress dialog shown while the request runs and dismissed in both callbacks.
     */
    private MyDialogFragment newDFragment;

    @SuppressLint("ValidFragment")
    public PlanMainPlnHisFragement(String LcsMarkId) {
        this.p_uid = LcsMarkId;
        imageLoader = ImageLoader.getInstance();
        newDFragment = MyDialogFragment.newInstance();
    }

    /**
     * No-argument form used when the system recreates the fragment; p_uid then comes from the
     * saved bundle in onCreate.
     */
    public PlanMainPlnHisFragement() {
        imageLoader = ImageLoader.getInstance();
        newDFragment = MyDialogFragment.newInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the id when the system recreates the fragment through
        // the no-argument constructor.
        outState.putString("p_uid", p_uid);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        // Restored before super.onCreate; a null bundle means a fresh instance that received the
        // id from the constructor.
        if (null != savedInstanceState) {
            p_uid = savedInstanceState.getString("p_uid");
        }
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the enter and exit animation style on the dialog window before it is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.HYDialogAnimation;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
        View view = inflater.inflate(R.layout.activity_planmain_planhis, container, false);
        plan_his_root = (FrameLayout) view.findViewById(R.id.plan_main_his_root);
        // Tapping the root frame dismisses the dialog through onClick.
        plan_his_root.setOnClickListener(this);
        lv_pln_his = ((ListView) view.findViewById(R.id.lv_pln_his));
        plnm_his_lcsname = ((TextView) view.findViewById(R.id.plnm_his_lcsname));
        plnm_his_title = ((TextView) view.findViewById(R.id.plnm_his_title));
        plan_finish_count = ((TextView) view.findViewById(R.id.plan_finish_count));
        plan_success_rate = ((TextView) view.findViewById(R.id.plan_success_rate));
        plan_his_rate = ((TextView) view.findViewById(R.id.plan_his_rate));
        tv_no_plan_tip = (TextView) view.findViewById(R.id.tv_no_plan_tip);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
        return view;
    }

    public void valueUIBase() {
        // Planner name and title are optional and are skipped when absent; pln_info must be
        // present, because its fields are read directly.
        MUserModel plannerModel = model.getPlanner_info();
        if (null != plannerModel) {
            plnm_his_lcsname.setText(plannerModel.getName());
            plnm_his_title.setText(plannerModel.getPosition());
        }
        // Rates arrive as fraction strings and are shown as percentages with two decimals:
        // "0.1234" becomes 12.34 and prints as 12.34%.
        NumberFormat numberFormat = new DecimalFormat("0.00");
        LCSMarkModel lcsMarkModel = model.getPln_info();
        plan_finish_count.setText(lcsMarkModel.getPln_num() + "个");
        float success_rate = Float.parseFloat(lcsMarkModel.getPln_success_rate()) * 100;
        plan_success_rate.setText(numberFormat.format(success_rate) + "%");

        // A non-negative annual return is drawn in #ea5a3d and a negative one in #08c991, so
        // "-0.05" shows as -5.00% in the second colour. These parses sit outside the try below, so
        // both rate strings must be numeric.
        double rate = Float.parseFloat(lcsMarkModel.getPln_year_rate()) * 100;
        if (rate >= 0) {
            plan_his_rate.setText(Html.fromHtml(HtmlColorUtil.wrapColor(numberFormat.format(rate) + "%", "#ea5a3d")));
        } else {
            plan_his_rate.setText(Html.fromHtml(HtmlColorUtil.wrapColor(numberFormat.format(rate) + "%", "#08c991")));
        }
        try {
            // More than three plans adds a "查看更多" footer that opens the planner's home page and
            // closes the dialog; exactly three adds none. A pln_num that is not an integer is
            // caught and simply leaves the footer off. The footer is added before setAdapter
            // further down.
            if (Integer.parseInt(lcsMarkModel.getPln_num()) > 3) {
                FooterUtil myFooterUtil = new FooterUtil(getActivity());
                myFooterUtil.getFooterView().setPadding(0, 0, 0, 0);
                lv_pln_his.addFooterView(myFooterUtil.getFooterView());
                myFooterUtil.setFooterState(0, "查看更多");
                myFooterUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
                    @Override
                    public void loadMore() {
                        // Navigation needs the planner id, but the dialog is dismissed either way.
                        if (null != model.getPlanner_info()) {
                            ActivityTurn2Control.turn2LcsPersonHomePage(getActivity(), model.getPlanner_info().getP_uid());
                        }
                        dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<PlanLcsMarkModel> pln_list = model.getPln_list();
        // An empty or missing list hides the ListView and shows the no-plan tip instead.
        if (null != pln_list && pln_list.size() > 0) {
            lv_pln_his.setVisibility(View.VISIBLE);
            tv_no_plan_tip.setVisibility(View.GONE);
            lv_pln_his.setAdapter(new PlnHisListAdapter(pln_list));
        } else {
            lv_pln_his.setVisibility(View.GONE);
            tv_no_plan_tip.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Shows the progress dialog and requests the history for p_uid, tagging the request with this
     * class's simple name.
     */
    private void loadData(boolean loadMore) {
        ViewUtil.showProgressBar(getActivity(), newDFragment);
        PlanerApi.getLcsHisData(PlanMainPlnHisFragement.class.getSimpleName(), p_uid, new VolleyCallback<VMPlanLcsMarkModel>() {
            @Override
            public void onSuccess(VMPlanLcsMarkModel volleyResult) {
                ViewUtil.dismissProgressBar(newDFragment);
                // The model is stored before the message is sent, so valueUIBase finds it when the
                // handler runs.
                model = volleyResult;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int status, String msg) {
                ViewUtil.dismissProgressBar(newDFragment);
                // On failure the dialog closes, and the server's message is shown as a toast
                // through the application context rather than this fragment's activity.
                dismiss();
                ToastUtil.showToast(LCSApp.getInstance(), msg);
            }
        });
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only after the view exists, because valueUIBase writes into the views
        // found in onCreateView.
        loadData(true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement");
    }

    /**
     * Adapter over the plan list that valueUIBase passes in; it keeps that list reference
     * directly.
     */
    private class PlnHisListAdapter extends BaseAdapter {
        private List<PlanLcsMarkModel> datas;
        NumberFormat numberFormat = new DecimalFormat("0.00");

        public PlnHisListAdapter(List<PlanLcsMarkModel> plnChargeList) {
            this.datas = plnChargeList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new row is inflated and its three text views are cached in a
            // ViewHolder tag, while a recycled row gets its holder back from the tag.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_for_planmain_his, null);
                holder.his_pln_prof = (TextView) convertView.findViewById(R.id.his_pln_prof);
                holder.his_pln_name = (TextView) convertView.findViewById(R.id.his_pln_name);
                holder.his_pln_day = (TextView) convertView.findViewById(R.id.his_pln_day);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PlanLcsMarkModel plnbase = datas.get(position);
            if (null != plnbase) {
                holder.his_pln_name.setText(plnbase.getName());
                // Run days are shown in parentheses, so 30 becomes "(30天)".
                holder.his_pln_day.setText("(" + plnbase.getRun_days() + "天)");
                String curr_ror = plnbase.getCurr_ror();
                // An empty return string blanks the field, so a reused row shows no earlier value;
                // otherwise "0.085" shows as 8.50%, coloured like the header rate.
                if (!TextUtils.isEmpty(curr_ror)) {
                    float rate = Float.valueOf(curr_ror) * 100;
                    if (rate >= 0) {
                        holder.his_pln_prof.setText(Html.fromHtml("收益: " + HtmlColorUtil.wrapColor(numberFormat.format(rate) + "%", "#ea5a3d")));
                    } else {
                        holder.his_pln_prof.setText(Html.fromHtml("收益: " + HtmlColorUtil.wrapColor(numberFormat.format(rate) + "%", "#08c991")));
                    }
                } else {
                    holder.his_pln_prof.setText("");
                }
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

    }

    /**
     * Holds the three text views of one row, so getView skips findViewById when a row is reused.
     */
    private class ViewHolder {
        private TextView his_pln_prof;
        private TextView his_pln_name;
        private TextView his_pln_day;
    }
}
