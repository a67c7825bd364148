/*
 * Shows one viewpoint package: a list header with the planner, price, counts and newest
 * evaluation, a bottom bar with buy and subscribe buttons, and a paged list of the package's
 * viewpoints. onStart calls loadData, whose network callback posts a message to the handler; on
 * the main thread the handler passes the package model to loadPlaner and then renderShareData, the
 * evaluation data to setGradeInfo, and the viewpoints to the adapter. The page counter, pkgModel
 * (the latest server copy) and pkgModel_tmp (the copy passed in by the caller) are shared between
 * these steps. pkgModel_tmp receives subscription changes and is handed back as the result when
 * the user leaves. One click listener handles buying, subscribing, comments, the two rating
 * buttons and the planner's home page, and buying goes through getPkgPrice to either a VIP web
 * page or a payment fragment.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity2;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.lcs.quotation.util.LcsToast;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.adapter.PointDescAdapter;
import com.sina.licaishi.ui.fragment.PkgPayFragement;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.DiscoverZan;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.EvaluateDataModel;
import com.sina.licaishilibrary.model.EvaluateDetailItemModel;
import com.sina.licaishilibrary.model.EvaluateDetailModel;
import com.sina.licaishilibrary.model.EvaluatePageDataModel;
import com.sina.licaishilibrary.model.EvaluateUserInfoModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The base class calls refreshPage through RefreshListener once onCreate registers this activity
 * with setRefreshListener, and refreshPage reloads the first page.
 */
@NBSInstrumented
public class PkgDetailActivity extends BaseShareActivity2 implements BaseShareActivity2.RefreshListener {
    /**
     * Intent extra key for the package id, which is read as a Serializable and cast to String;
     * without it initData closes the screen.
     */
    public static final String POINT_DATA = "point_data";
    /**
     * Intent extra key for the caller's MPkgModel, read in initData and put back into the result
     * intent on back or navigation.
     */
    public static final String POINT_OBJ = "point_obj";
    public NBSTraceUnit _nbs_trace;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String pkg_id;
    private TextView say_count, tv_care, tv_buy;
    private LoadMoreListView loadMoreListView;
    private PointDescAdapter pointDescAdapter;
    private PointDescOnClick pointDescOnClick;
    private SmartRefreshLayout smartRefreshLayouts;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_commpany;
    private TextView tv_title;
    private ImageView iv_money;
    private TextView iv_money_icon;
    private TextView tv_month;
    private TextView iv_money_text;
    private TextView tv_order_count;
    private TextView tv_point_count;
    private ImageView iv_pkg_avatar;
    private TextView tv_pkg_last_update_time;
    private TextView tv_prize;
    private MPkgModel pkgModel;
    /**
     * The caller's model. loadPlaner copies is_sub, is_paid and sub_num into it, and the subscribe
     * handler updates is_sub and collect_num, so the caller gets back the current state. It may be
     * null when no model was passed.
     */
    private MPkgModel pkgModel_tmp;
    private TextView tv_step;
    /**
     * Shared formatter used to parse view_time in loadPlaner; a parse failure skips most of the
     * header rendering.
     */
    private SimpleDateFormat simpleDateFormat = DateUtils2.DATE_FORMAT;
    /**
     * One-based page for loadData. It is reset to 1 on refresh, raised before a load-more request,
     * and lowered again when that request fails.
     */
    private int page = 1;
    FooterUtil footerUtil;
    /**
     * Filled by loadPlaner and renderShareData and read by setShareData and the share bundle.
     */
    private String pkg_title, pkg_image, p_image, view_num, viewpoint_num, p_name, p_company, share_pkg_id, share_pkg_title, share_pkg_summary;
    private View footerEmptyView;
    private final int LOAD_POINT_SUCCESS = 1;
    /**
     * Page size given to the list; it matches the "15" that loadData sends with each request.
     */
    private static final int size = 15;
    /**
     * Makes sure the padding footer is added only once, on the first response that has at least
     * one viewpoint.
     */
    private volatile boolean flag_add = false;
    ImageView close_evaluate;
    private LinearLayout ll_to_evaluate;
    private TextView tv_go_evaluate;
    private LinearLayout ll_newest_evaluate;
    private TextView tv_go_evaluate_num;
    private TextView tv_good_rate;
    private TextView tv_user_name;
    private TextView tv_evaluate_content;
    /**
     * Set to true by loadPlaner: buy when is_paid is "1", free when the price is empty, "0.00" or
     * not positive.
     */
    private boolean free = false, buy = false;
    private Bundle share_data;
    /**
     * Optional intent extra forwarded to the payment fragment.
     */
    private String c_id;

    /**
     * Converts a count string to an int, with null or "" giving 0. Any other text goes to
     * Integer.valueOf, so "12" gives 12 and a non-integer such as "1.5" throws
     * NumberFormatException.
     */
    private int format_number(String data) {
        return data == null || data.equals("") ? 0 : Integer.valueOf(data);
    }

    /**
     * Builds the bundle the base share screen uses and registers the share id and share type 3. It
     * reads share_pkg_id, which loadPlaner sets, so the handler calls loadPlaner first.
     */
    private void renderShareData(MPkgModel pkg_desc) {
        if (pkg_desc != null) {
            pkg_title = pkg_desc.getTitle();
            pkg_image = pkg_desc.getImage();
            p_image = pkg_desc.getP_img();
            p_name = pkg_desc.getP_name();
            p_company = pkg_desc.getCompany();
            // The follower figure adds collect and sub counts before formatting, so "3" and "4"
            // become 7 and then go through NumberFormat.
            view_num = SinaLcsUtil.NumberFormat(format_number(pkg_desc.getCollect_num()) + format_number(pkg_desc.getSub_num()));
            viewpoint_num = SinaLcsUtil.NumberFormat(format_number(pkg_desc.getView_num()));

            share_data = new Bundle();
            share_data.putString("pkg_title", pkg_title);
            share_data.putString("pkg_image", pkg_image);
            share_data.putString("view_num", view_num);
            share_data.putString("viewpoint_num", viewpoint_num);

            share_data.putString("p_image", p_image);
            share_data.putString("p_name", p_name);
            share_data.putString("p_company", p_company);
            setShare_relation_id(share_pkg_id);
            setShare_type(3);
            setShare_data(share_data);
        }
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        // Every start reloads page 1, so the page is refreshed both on the first show after
        // onCreate and when returning from purchase, comment or evaluation screens.
        super.onStart();
        loadData(true);
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Binds a freshly loaded package to the header and bottom bar. It also installs the evaluation
     * click targets, updates the global share fields and syncs pkgModel_tmp, and it runs on each
     * load, refreshes included.
     */
    private void loadPlaner(final MPkgModel pkg_desc) {
        // Listeners are replaced on each load so they capture the latest pkg_desc.
        tv_go_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The evaluation submit screen opens only when isToLogin returns false.
                if (!UserUtil.isToLogin(PkgDetailActivity.this)) {
                    ViewEvaluateSubmitActivity.turn2ViewEvaluateSubmitActivity(PkgDetailActivity.this, pkg_desc.getPkg_id(), 2, pkg_desc.getTitle());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ll_newest_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewEvaluateDetailActivity.turn2ViewEvaluateDetailActivity(PkgDetailActivity.this, pkg_desc.getPkg_id(), 2, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // These three fields must be set before setShareData, which copies them into the global
        // share constants.
        share_pkg_id = pkg_desc.getPkg_id();
        share_pkg_title = pkg_desc.getTitle();
        share_pkg_summary = pkg_desc.getSummary();
        setShareData();
        pkgModel = pkg_desc;
        // Only subscription, payment and sub count are copied into the caller's model; the rest of
        // pkgModel_tmp keeps what the caller passed in.
        if (pkgModel_tmp != null) {
            pkgModel_tmp.setIs_sub(pkg_desc.getIs_sub());
            pkgModel_tmp.setIs_paid(pkg_desc.getIs_paid());
            pkgModel_tmp.setSub_num(pkg_desc.getSub_num());
        }

        // For is_paid "1" the button shows the renew text on blue and the subscribe button is
        // hidden, and a non-empty tj_planner swaps in a fixed purchased label. For "2" the button
        // is grey and not clickable. Any other value shows the red buy button.
        if ("1".equals(pkgModel.getIs_paid())) {
            tv_buy.setClickable(true);
            buy = true;
            tv_buy.setText(R.string.tenew);
            tv_buy.setBackgroundColor(getResources().getColor(R.color.blue_56bcfc));
            tv_care.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pkgModel.getTj_planner()))
                tv_buy.setText("已购买");
        } else if ("2".equals(pkgModel.getIs_paid())) {
            tv_buy.setClickable(false);
            tv_buy.setText(R.string.pkg_start);
            tv_buy.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            tv_buy.setClickable(true);
            tv_buy.setText(R.string.lcs_personal_buy);
            tv_buy.setBackgroundColor(getResources().getColor(R.color.red_ff484a));
        }
        // Grey marks an active subscription and yellow an open one; the click handler sets the
        // same colours after toggling.
        if ("1".equals(pkgModel.getIs_sub())) {
            tv_care.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            tv_care.setBackgroundColor(getResources().getColor(R.color.color_lcs_yellow));
        }

        tv_care.setClickable(true);
        // The click handler reads the model back from this tag. initData leaves the button
        // unclickable, and it becomes clickable only here, once a model exists.
        tv_care.setTag(pkg_desc);

        imageLoader.displayImage(pkg_desc.getP_img(), iv_avatar, Constants2.radiu_90_options);
        // A non-empty tj_planner hides every price view in the header.
        if (!TextUtils.isEmpty(pkgModel.getTj_planner())) {
            iv_money_text.setVisibility(View.INVISIBLE);
            iv_money.setVisibility(View.INVISIBLE);
            iv_money_icon.setVisibility(View.INVISIBLE);
            tv_month.setVisibility(View.INVISIBLE);
        }
        try {
            // If view_time does not parse, everything from the update-time label to the subscribe
            // text is skipped and the initData placeholders stay.
            Date viewTimeDate = simpleDateFormat.parse(pkg_desc.getView_time());
            tv_pkg_last_update_time.setText(getString(R.string.pkg_last_update_time, LcsUtil.formatTimeline(pkg_desc.getU_time())));

            Date currentDate = new Date();
            Calendar current_time_cal = Calendar.getInstance();
            current_time_cal.setTime(currentDate);

            Calendar update_time_cal = Calendar.getInstance();
            update_time_cal.setTime(viewTimeDate);
            tv_name.setText(pkg_desc.getP_name());
            tv_commpany.setText(pkg_desc.getCompany());

            LcsUtil.setLcsGrade(pkg_desc.getP_grade_info(), tv_commpany, false);
            imageLoader.displayImage(ImageUrlUtil.getImageUrl("200/", pkg_desc.getImage()), iv_pkg_avatar, Constants2.radiu_360_options);
            // An empty price counts as 0, and only the whole-number part is compared. "0.50"
            // becomes 0 and shows the fixed free label, while "99.00" shows "99".
            Double subscriptionDouble = TextUtils.isEmpty(pkg_desc.getSubscription_price()) ? 0d : Double.parseDouble(pkg_desc.getSubscription_price());
            if (subscriptionDouble.intValue() < 1) {
                iv_money_text.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.iv_money_icon)).setText("免费");
            } else {
                iv_money_text.setText("" + subscriptionDouble.intValue());
            }


            // Both counts must parse; if either fails, num stays 0 rather than taking a partial
            // sum. "3" and "x" give 0.
            int num = 0;
            try {
                num = Integer.parseInt(pkg_desc.getCollect_num()) + Integer.parseInt(pkg_desc.getSub_num());
            } catch (Exception e) {
                e.printStackTrace();
            }


            tv_order_count.setText(getString(R.string.lcs_personal_order,
                    SinaLcsUtil.NumberFormat(num)));
            // The raw int is kept in the tag so the subscribe handler can add or remove one
            // without parsing the formatted text.
            tv_order_count.setTag(num);
            int viewnum = 0;
            try {
                viewnum = Integer.parseInt(pkg_desc.getView_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_point_count.setText(getString(R.string.pkg_viewnum, SinaLcsUtil.NumberFormat(viewnum)));

            tv_title.setText(pkg_desc.getTitle());
            if ("1".equals(pkg_desc.getIs_sub())) {
                tv_care.setText(R.string.my_view_focus);
            } else {
                tv_care.setText(R.string.optional);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_prize.setText(pkg_desc.getPraise_num());
        tv_step.setText(pkg_desc.getAgainst_num());
        say_count.setText(getString(R.string.title_plan_talk_count, pkg_desc.getComment_num() + ""));
        // Checks run left to right, so an empty price never reaches Float.valueOf. A matching
        // price hides the buy button and the month label and marks the package free.
        if (TextUtils.isEmpty(pkg_desc.getSubscription_price())
                || pkg_desc.getSubscription_price().equals("0.00")
                || Float.valueOf(pkg_desc.getSubscription_price()) <= 0
                ) {
            tv_buy.setVisibility(View.GONE);
            findViewById(R.id.tv_month).setVisibility(View.GONE);
            free = true;
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_desc_layout);
        setTitle(R.string.title_pkg_detail_no_page);
        setRightImg(R.drawable.share_icon_black, Color.parseColor("#666666"));

        // Navigation always returns RESULT_OK with pkgModel_tmp, even when it is null, unlike
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.putExtra(POINT_OBJ, pkgModel_tmp);
                setResult(RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                createShareDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initView must come first because initData writes placeholder text into the header views
        // that initView looks up.
        initView();
        initData();
        setRefreshListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the extras and shows zero placeholders and the progress bar until the first response;
     * the request itself starts in onStart, and loadData's callbacks dismiss the progress bar.
     */
    private void initData() {

        Intent intent = getIntent();
        tv_care.setClickable(false);
        pkgModel_tmp = (MPkgModel) intent.getSerializableExtra(POINT_OBJ);
        pkg_id = (String) intent.getSerializableExtra(POINT_DATA);
        c_id = intent.getStringExtra("c_id");
        // finish only schedules the close, so the placeholder setup below still runs.
        if (pkg_id == null) {
            finish();
        }
        tv_pkg_last_update_time.setText(getString(R.string.pkg_last_update_time, getString(R.string.pkg_last_update_time_m, "0")));
        say_count.setText(getString(R.string.title_plan_talk_count, "0"));
        tv_order_count.setText(getString(R.string.lcs_personal_order, "0"));
        tv_point_count.setText(getString(R.string.pkg_viewnum, "0"));
        showProgressBar();

    }

    /**
     * Writes the static share fields in Constants, which are shared with every screen that reads
     * them. The link is built from share_pkg_id with fixed query parameters, and each load
     * overwrites the previous package's values.
     */
    private void setShareData() {
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://share.example/wap/packageInfo?pkg_id="
                + share_pkg_id
                + "&t=1442817859040&fr=lcs_client_caidao_android";
        Constants.SHART_TITLE = share_pkg_title;
        Constants.SHARE_SUMMARY = share_pkg_summary;
    }

    @Override
    public void onBackPressed() {
        // A result is set only when a model was passed in; otherwise the default back handling
        // runs with no result.
        if (pkgModel_tmp != null) {
            Intent intent = new Intent();
            intent.putExtra(POINT_OBJ, pkgModel_tmp);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests one page of the package. refresh resets page to 1, while load-more uses the page
     * already raised by the list listener. Success queues a LOAD_POINT_SUCCESS message carrying
     * the refresh flag. Failure on load-more lowers page again, so a failed request for page 2
     * leaves page at 1 and the next scroll asks for page 2 again.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        CommenApi.getPointDesc(PkgDetailActivity.class.getSimpleName(), pkg_id, page + "", "15", "1", new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Message msg = handler.obtainMessage(LOAD_POINT_SUCCESS);
                msg.obj = response;
                Bundle bundle = new Bundle();
                bundle.putBoolean("refresh", refresh);
                msg.setData(bundle);
                // sendToTarget only queues the message, so the progress bar and the pull-refresh
                // end before the handler renders the data.
                msg.sendToTarget();
                dismissProgressBar();
                // The pull-refresh indicator is finished only when it is refreshing, which leaves
                // loads from onStart, rating clicks and load-more alone.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!refresh) {
                    page--;
                }
                dismissProgressBar();
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(false);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread here, since the field is set when the activity is built, so all view updates in
     * handleMessage run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_POINT_SUCCESS:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    MPkgModel pkgModel = (MPkgModel) map.get("pkg_desc");
                    // loadPlaner runs before renderShareData because it sets share_pkg_id, which
                    // renderShareData registers.
                    loadPlaner(pkgModel);
                    renderShareData(pkgModel);

                    List<MViewModel> list = (List<MViewModel>) map.get("view_models");
                    EvaluateDataModel gradeModel = (EvaluateDataModel) map.get("grade_page");
                    // Missing grade data hides the newest-evaluation block; otherwise setGradeInfo
                    // fills it and may hide it again.
                    if (gradeModel == null) {
                        ll_newest_evaluate.setVisibility(View.GONE);
                    } else {
                        ll_newest_evaluate.setVisibility(View.VISIBLE);
                        setGradeInfo(gradeModel);
                    }
                    // The padding footer is added once and never removed, so it stays below the
                    // list on later empty pages.
                    if (!flag_add && list != null && list.size() > 0) {
                        flag_add = true;
                        loadMoreListView.addFooterView(footerEmptyView, null, false);
                    }
                    // A message without the flag counts as a refresh and replaces the list;
                    // load-more results are appended.
                    if (msg.getData().getBoolean("refresh", true)) {
                        pointDescAdapter.refreshData(list);
                    } else {
                        pointDescAdapter.addData(list);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        // Inflated from the application context and added as a footer later by the handler.
        footerEmptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_empty_padding_50dp, null);
        pointDescOnClick = new PointDescOnClick();
        View view = LayoutInflater.from(this).inflate(R.layout.point_desc_top_layout, null);
        footerUtil = new FooterUtil(this);
        say_count = (TextView) findViewById(R.id.say_count);
        tv_care = (TextView) findViewById(R.id.tv_care);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setClickable(false);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.content_list);
        // The header is a non-selectable list row at position 0, so item clicks subtract one to
        // reach adapter data.
        loadMoreListView.addHeaderView(view, null, false);

        // Each footer is added and removed before setAdapter so the list wraps its adapter for
        // footers, which lets the handler add footerEmptyView after the adapter is set.
        loadMoreListView.addFooterView(footerEmptyView, null, false);
        loadMoreListView.removeFooterView(footerEmptyView);

        loadMoreListView.addFooterView(footerUtil.getFooterView());
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        footerUtil.setFooterState(1);

        pointDescAdapter = new PointDescAdapter(getApplicationContext());
        // Pull-to-refresh paging is turned off; load-more comes from LoadMoreListView's listener
        // instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        iv_avatar = (ImageView) view.findViewById(com.android.uilib.R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(com.android.uilib.R.id.tv_name);
        tv_commpany = (TextView) view.findViewById(R.id.tv_commpany);
        tv_title = (TextView) view.findViewById(com.android.uilib.R.id.tv_title);
        iv_money = (ImageView) view.findViewById(R.id.iv_money);
        iv_money_icon = (TextView) view.findViewById(R.id.iv_money_icon);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        iv_money_text = (TextView) view.findViewById(R.id.iv_money_text);
        tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
        tv_point_count = (TextView) view.findViewById(R.id.tv_point_count);
        iv_pkg_avatar = (ImageView) view.findViewById(R.id.iv_pkg_avatar);
        tv_pkg_last_update_time = (TextView) view.findViewById(R.id.tv_pkg_last_update_time);
        tv_prize = (TextView) view.findViewById(R.id.tv_prize);
        tv_step = (TextView) view.findViewById(R.id.tv_step);
        close_evaluate = (ImageView) findViewById(R.id.close_evaluate);
        ll_to_evaluate = (LinearLayout) findViewById(R.id.ll_to_evaluate);
        tv_go_evaluate = (TextView) findViewById(R.id.tv_go_evaluate);
        ll_newest_evaluate = (LinearLayout) view.findViewById(R.id.ll_newest_evaluate);
        tv_go_evaluate_num = (TextView) view.findViewById(R.id.tv_go_evaluate_num);
        tv_good_rate = (TextView) view.findViewById(R.id.tv_good_rate);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_evaluate_content = (TextView) view.findViewById(R.id.tv_evaluate_content);
        loadMoreListView.setAdapter(pointDescAdapter);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        loadMoreListView.setSize(size);

        loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                // The page goes up before the request, and loadData lowers it again if the request
                // fails.
                page++;
                loadData(false);
            }
        });
        // These views share one listener that branches on the view id.
        tv_care.setOnClickListener(pointDescOnClick);
        tv_buy.setOnClickListener(pointDescOnClick);
        say_count.setOnClickListener(pointDescOnClick);
        tv_step.setOnClickListener(pointDescOnClick);
        tv_prize.setOnClickListener(pointDescOnClick);
        findViewById(R.id.ll_user_info).setOnClickListener(pointDescOnClick);
        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // position minus one skips the header row, so tapping the first viewpoint gives
                // position 1 and adapter item 0.
                MViewModel model = (MViewModel) pointDescAdapter.getItem(position - 1);
                Intent intent = new Intent(PkgDetailActivity.this,
                        ViewDetailNewActivity.class);
                intent.putExtra("v_id", model.getV_id());
                intent.putExtra("title", model.getTitle());
                intent.putExtra("type", 1);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        close_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the prompt only until a later load in which setGradeInfo sees a purchase
                // with no comment and shows it again.
                ll_to_evaluate.setVisibility(View.GONE);
                ll_to_evaluate.invalidate();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 reloads the first page; other results are ignored apart from the
        // super call.
        if (resultCode == 1001) {
            loadData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the evaluation summary and the newest evaluation. A null model, null page data or an
     * empty list hides the newest-evaluation block. The evaluate prompt is hidden when the user
     * has commented and shown when they bought; otherwise its visibility is left as it was.
     */
    private void setGradeInfo(EvaluateDataModel data) {
        if (data != null) {
            EvaluateDetailModel total_data = data.getTotal_data();
            if (total_data != null) {
                int all_total = total_data.getAll_total();
                tv_go_evaluate_num.setText(all_total == 0 ? "(0)" : "(" + all_total + ")");
                float good_rate = total_data.getGood_rate();
                // Casting to int truncates, so a rate of 0.956 shows as 95%.
                String good_rate_num = good_rate == 0 ? "0%" : ((int) (good_rate * 100) + "%");
                tv_good_rate.setText("好评度：");
                // The styled percentage is appended after the plain label text set just above.
                LcsUtil.appendDiffStyleText(this, good_rate_num, tv_good_rate, R.style.lcs_red_12_style, 0, good_rate_num.length());
                if (total_data.getIs_comment() == 1) {
                    ll_to_evaluate.setVisibility(View.GONE);
                } else {
                    if (total_data.getIs_buy() == 1) {
                        ll_to_evaluate.setVisibility(View.VISIBLE);
                    }
                }
            }
            EvaluatePageDataModel page_data = data.getPage_data();
            if (page_data != null) {
                List<EvaluateDetailItemModel> evaluatDataModels = page_data.getData();
                if (evaluatDataModels != null && evaluatDataModels.size() > 0) {
                    // Only the first evaluation in the page is shown.
                    EvaluateDetailItemModel evaluateModel = evaluatDataModels.get(0);
                    EvaluateUserInfoModel evaluateUserInfo = evaluateModel.getUser_info();
                    if (evaluateUserInfo != null) {
                        String user_name = evaluateUserInfo.getName();
                        // A null name clears the view; otherwise a colon and space are appended.
                        tv_user_name.setText(user_name == null ? "" : user_name + ": ");
                    }
                    String evaluate_content = evaluateModel.getContent();
                    if (evaluate_content != null) {
                        tv_evaluate_content.setText(evaluate_content);
                    }
                } else {
                    ll_newest_evaluate.setVisibility(View.GONE);
                }
            } else {
                ll_newest_evaluate.setVisibility(View.GONE);
            }
        } else {
            ll_newest_evaluate.setVisibility(View.GONE);
        }
    }

    /**
     * Every path must call onClickEventExit exactly once: early returns call it themselves before
     * returning, and breaks reach the call at the end.
     */
    @NBSInstrumented
    private class PointDescOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.tv_buy:
                    // The purchase stops if either the login check or the phone-binding check
                    // returns true.
                    if (UserUtil.isToLogin(PkgDetailActivity.this) || UserUtil.isToBindPhone(PkgDetailActivity.this, "抱歉！您还没有认证个人信息！认证个人信息后才可购买观点包！")) {
                        break;
                    }
                    // A non-empty tj_planner opens that link in a web screen instead of starting
                    // the price lookup.
                    if (pkgModel != null && !TextUtils.isEmpty(pkgModel.getTj_planner())) {
                        String url = pkgModel.getTj_planner();
                        Intent intent_web = new Intent(PkgDetailActivity.this, LinkDetailActivity.class);
                        intent_web.putExtra("isShowShare", false);//是否需要显示分享
                        intent_web.putExtra("isClose", false);
                        intent_web.putExtra("base_url", url);
                        startActivity(intent_web);
                        break;
                    }
                    if (pkgModel != null) {
                        getPkgPrice(pkgModel);
                    }
                    break;
                case R.id.say_count:
                    if (pkgModel != null) {
                        Intent intent1 = new Intent(PkgDetailActivity.this, MsgPkgActivity.class);
                        Bundle bundle = new Bundle();
                        // The comment screen gets the package's id field, not pkg_id, as its
                        // relation id.
                        bundle.putString("relation_id", pkgModel.getId());
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                    break;
                case R.id.ll_user_info:
                    if (pkgModel == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ActivityTurn2Control.turn2LcsPersonHomePage(PkgDetailActivity.this, pkgModel.getP_uid());
                    StatisticUtil.setStatictic(PkgDetailActivity.this, UMengStatisticEvent.LCS_4603.getCode());
                    break;
                case R.id.tv_care: {
                    if (UserUtil.isToLogin(PkgDetailActivity.this)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The tag holds the object loadPlaner also stored in pkgModel, and it shadows
                    // that field. The local pkg_id likewise shadows the field.
                    final MPkgModel pkgModel = (MPkgModel) view.getTag();
                    final String pkg_id = pkgModel.getPkg_id();
                    String type = "";
                    // Toggles the subscription: a current is_sub of "1" sends type "0" to cancel,
                    // and any other value sends "1".
                    if ("1".equals(pkgModel.getIs_sub())) {
                        type = "0";
                    } else {
                        type = "1";
                    }
                    final TextView button = (TextView) view;
                    // The button stays disabled while the request runs, and both callbacks enable
                    // it again.
                    button.setClickable(false);
                    final String finalType = type;
                    CommenApi.packageSub(PkgDetailActivity.class.getSimpleName(), pkg_id, type, new VolleyCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // Updating the shared model makes the next click send the opposite
                            // type.
                            pkgModel.setIs_sub(finalType);
                            try {
                                button.setClickable(true);
                                // The count comes from the tag set in loadPlaner. From 10,
                                // subscribing gives 11 and cancelling gives 9, and cancelling
                                // never goes below 0.
                                int num = (Integer) tv_order_count.getTag();

                                if ("1".equals(finalType)) {//预约成功
                                    num += 1;
                                    button.setText(R.string.my_view_focus);
                                    if (pkgModel_tmp != null) {
                                        pkgModel_tmp.setIs_sub("1");
                                    }
                                    tv_care.setBackgroundColor(getResources().getColor(R.color.grey));
                                    // After a successful subscription the user is offered the
                                    // share dialog.
                                    showSharePkgDialog();
                                } else {//取消预约
                                    if (num > 0) {
                                        num -= 1;
                                    }
                                    button.setText(R.string.optional);
                                    if (pkgModel_tmp != null) {
                                        pkgModel_tmp.setIs_sub("0");
                                    }
                                    tv_care.setBackgroundColor(getResources().getColor(R.color.color_lcs_yellow));
                                }

                                tv_order_count.setText(getResources().getString(R.string.lcs_personal_order, num + ""));
                                tv_order_count.setTag(num);
                                // The new count is also written into the caller's model as
                                // collect_num, so it goes back with the result.
                                pkgModel_tmp.setCollect_num(num + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            button.setClickable(true);
                            ToastUtil.show(getApplicationContext(), msg);
                        }
                    });
                    break;
                }
                case R.id.tv_step:
                    // Same guard as the rating button below: login is required and a loaded
                    // package with a pkg_id must exist.
                    if (UserUtil.isToLogin(PkgDetailActivity.this) || pkgModel == null || pkgModel.getPkg_id() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ;
                    // Sends type "2", while the other rating button sends "1". Success reloads
                    // page 1 so the header counts refresh.
                    DiscoverApis.getHomeDiscoverZan(PkgDetailActivity.class.getSimpleName(), "2", "", pkgModel.getPkg_id(), PkgDetailActivity.this, new HttpCallback<DiscoverZan>() {
                        @Override
                        public void onSuccess(DiscoverZan response) {
                            LcsToast.getInstance(view.getContext()).show(view.getContext(), "太水了!", 200, 1000L);
                            loadData(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LcsToast.getInstance(view.getContext()).show(view.getContext(), msg, 200, 1000L);
                        }
                    });
                    break;
                case R.id.tv_prize:
                    if (UserUtil.isToLogin(PkgDetailActivity.this) || pkgModel == null || pkgModel.getPkg_id() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ;
                    DiscoverApis.getHomeDiscoverZan(PkgDetailActivity.class.getSimpleName(), "1", "", pkgModel.getPkg_id(), PkgDetailActivity.this, new HttpCallback<DiscoverZan>() {
                        @Override
                        public void onSuccess(DiscoverZan response) {
                            LcsToast.getInstance(view.getContext()).show(view.getContext(), "有价值", 200, 1000L);
                            loadData(true);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LcsToast.getInstance(view.getContext()).show(view.getContext(), msg, 200, 1000L);
                        }
                    });
                    break;
                default:
                    break;

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void refreshPage() {
        loadData(true);
    }

    /**
     * Asks after subscribing whether to share. The share button opens the same share dialog as the
     * toolbar icon, and both buttons close the dialog.
     */
    private void showSharePkgDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setPositiveButton(R.string.action_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                createShareDialog();
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                materialDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }).setMessage(R.string.tv_share_package_dialog_hint).show();
    }


    /**
     * A stop-sale value of "1" ends with a toast and no request. Otherwise it fetches charge info:
     * a response with planner_vip opens a VIP web page, and any other response opens the payment
     * fragment. The progress bar is dismissed in both callbacks.
     */
    public void getPkgPrice(final MPkgModel pkg) {
        if ("1".equals(pkg.getIs_sale_stopt())) {
            ToastUtil.show(LCSApp.getInstance(), "不可购买");
            return;
        }
        showProgressBar();
        ViewApi.getPackageChargeInfo(PkgDetailActivity.class.getSimpleName(), pkg.getPkg_id(), new VolleyCallback<VMPkgChargeModel>() {
            @Override
            public void onSuccess(VMPkgChargeModel resp) {
                dismissProgressBar();
                if (resp.getPlanner_vip() != null) {
                    int type;
                    // The type depends on the buy button's text. With is_paid "1" and an empty
                    // tj_planner, loadPlaner sets the renew text, so type is 1 and both query
                    // flags are 1; any other text gives 0.
                    if (tv_buy.getText().toString().equals(getString(R.string.tenew))) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    // The response's URL is used when present; otherwise a fixed page is used with
                    // the same query parameters.
                    if (!TextUtils.isEmpty(resp.getPlanner_vip().getUrl())) {
                        ActivityUtils.turn2LinkDetailActivity(getContext(), resp.getPlanner_vip().getUrl() + "?showBuyDialog=" + type + "&refill=" + type + "&service_id=" + resp.getPlanner_vip().getService_id(), "VIP服务", "", false);
                    } else {
                        ActivityUtils.turn2LinkDetailActivity(getContext(), "http://vip.example/lcs/wap/vipService.html#/main?showBuyDialog=" + type + "&refill=" + type + "&service_id=" + resp.getPlanner_vip().getService_id(), "VIP服务", "", false);
                    }

                } else {
                    showPkgPayFragment(resp, pkg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressBar();
            }
        });
    }

    /**
     * Passes c_id, the charge model and, when a package exists, its partner and risk info to the
     * payment fragment, then shows it full-screen and translucent under a fixed tag.
     */
    private void showPkgPayFragment(VMPkgChargeModel model, MPkgModel pkgModel) {
        PkgPayFragement pkgPayFragement = new PkgPayFragement();
        Bundle bundle = new Bundle();
        bundle.putString("c_id", c_id);
        bundle.putSerializable("VMPkgChargeModel", model);
        if (pkgModel != null) {
            bundle.putSerializable("partnerInfoModel", pkgModel.getPartner_info());
            bundle.putSerializable("productRiskResult", pkgModel.getRisk_info());
        }
        pkgPayFragement.setArguments(bundle);
        pkgPayFragement.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
        pkgPayFragement.show(getSupportFragmentManager(), "pkgpayfragment");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the performance instrumentation before the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
    public void onStop() {
        // Reports the stop to the instrumentation monitor, matching the start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
