/*
 * Shows one planner row with avatar, grade stars, name, company, answer count and satisfaction,
 * and routes two kinds of taps from it. The constructors inflate the layout once and wire the
 * listeners. refreshData stores the model in userModel, which both listeners read later, so taps
 * depend on a prior non-null bind. refreshData also parses the model's discount time strings
 * against its system time, first filling that system time with the current moment when it is
 * empty.
 */
package com.sina.licaishi.ui.view.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.AskDetailActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import com.sina.licaishi_library.utils.EvaluateUtils;
import com.sina.licaishilibrary.model.MGrageInfoModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;

import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class AskMostItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Guards init so the layout is inflated and the listeners are wired at most once per instance.
     */
    private boolean init = false;
    private ImageView iv_userAvatar;
    private ImageView plan_grade_star;
    private ImageView pkg_grade_star;
    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_ask_number;
    private TextView tv_satisfaction_rate;
    private TextView tv_ask;
    public Context context;
    private MUserModel userModel;
    private Date now_date;
    /**
     * Formats shared by all instances: full date-time for the model's system time, time of day
     * only for discount start and end.
     */
    private static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat hh_mm_ss = new SimpleDateFormat("HH:mm:ss");
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public AskMostItemView(Context context) {
        super(context);
        init(context);
    }

    public AskMostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AskMostItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AskMostItemView(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Stores the context both listeners use, looks up the children of the inflated layout and
     * attaches the listeners; it must run after inflation or findViewById returns null.
     */
    private void initViews(Context context) {
        this.context = context;
        iv_userAvatar = (ImageView) findViewById(R.id.plan_icon);
        plan_grade_star = (ImageView) findViewById(R.id.plan_red_star);
        pkg_grade_star = (ImageView) findViewById(R.id.plan_yellow_star);
        tv_name = (TextView) findViewById(R.id.plan_name);
        tv_company = (TextView) findViewById(R.id.company);
        tv_ask_number = (TextView) findViewById(R.id.answer_number);
        tv_satisfaction_rate = (TextView) findViewById(R.id.satisfaction_rate);
        tv_ask = (TextView) findViewById(R.id.tv_ask);

        tv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context,AskDetailActivity.class);
                // NEW_TASK is needed because the platform requires it when startActivity is called
                // on a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the model from the latest refreshData; before any bind this extra is
                // null.
                intent.putExtra("data", userModel);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // A tap anywhere else on the row opens the planner page for userModel's p_uid; userModel
        // is dereferenced here, so refreshData must have set it first.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ActivityUtils.turn2PlannerActivity(context, userModel.getP_uid());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    private void init(Context context) {
        if (!init) {
            init = true;
            LayoutInflater.from(getContext()).inflate(
                    R.layout.discover_askmost_item_layout, this);
            initViews(context);
        }
    }


    /**
     * A null model is ignored and the row keeps its previous content. Otherwise texts, avatar and
     * stars are filled before the time parsing, so a parse failure cannot leave them blank.
     */
    public void refreshData(MUserModel wMPlanerDynamicModelbaseModel) {
        if (wMPlanerDynamicModelbaseModel != null) {
            userModel = wMPlanerDynamicModelbaseModel;
            tv_name.setText(wMPlanerDynamicModelbaseModel.getName());
            tv_company.setText(wMPlanerDynamicModelbaseModel.getCompany_name());
            imageLoader.displayImage(wMPlanerDynamicModelbaseModel.getImage(), iv_userAvatar,
                    Constants2.radiu_90_options);

            MGrageInfoModel mEvaluTemp = wMPlanerDynamicModelbaseModel.getGrade_info();
            // Stars are updated only when grade info exists, so a rebound row without it keeps the
            // stars of its previous model.
            if (mEvaluTemp != null)
                EvaluateUtils.setPlannerEvaluateStarIcon(mEvaluTemp,plan_grade_star,pkg_grade_star);
            tv_company.setText(wMPlanerDynamicModelbaseModel.getCompany_name());
            tv_ask_number.setText(wMPlanerDynamicModelbaseModel.getQ_num());
            tv_satisfaction_rate.setText(wMPlanerDynamicModelbaseModel.getSatisfaction());

            try {

                // An empty system time is written back onto the model itself in the full format,
                // so later reads of the same model see that value.
                if(TextUtils.isEmpty(wMPlanerDynamicModelbaseModel.getSys_time())){
                    Date mDate = new Date(System.currentTimeMillis());
                    wMPlanerDynamicModelbaseModel.setSys_time(yyyy_MM_dd_HH_mm_ss.format(mDate));
                }
                // Any exception here, such as a null or misformatted time string, goes to the
                // catch below, which prints it and leaves the already-set views as they are.
                Date start_date = hh_mm_ss.parse(wMPlanerDynamicModelbaseModel.getDiscount_s_time());
                Date end_date = hh_mm_ss.parse(wMPlanerDynamicModelbaseModel.getDiscount_e_time());

                now_date = yyyy_MM_dd_HH_mm_ss.parse(wMPlanerDynamicModelbaseModel.getSys_time());
                if (now_date.before(end_date) && now_date.after(start_date)) {

                } else if (now_date.after(end_date)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
