/*
 * Shows a planner's circle introduction page and lets the user follow, unfollow or pin that
 * circle. onCreate reads the ids from the intent, binds the views and subscribes to EventBus, then
 * doLogic requests the page model. renderView fills the profile, notice, admin and ranking
 * sections and stores the follow and pin flags (mAttention, mTop) that the click handlers read
 * later. A successful follow or unfollow posts a NetworkEvent with code 9001, which this activity
 * also receives, so the whole page is requested and rendered again. Tracing and analytics calls
 * wrap the lifecycle and click methods without changing their results.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.widget.switchbutton.SwitchButton;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.util.ProgressDialogUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.indicator.callback.OnTitleClickListener;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import cn.bravelix.perofficial.ui.adapter.LcsIntroduceAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.sections.notice.activity.CircleNoticeListActivity;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single screen that is also the click listener for every tappable view, so all taps are routed
 * through onClick by view id.
 */
@NBSInstrumented
public class LcsIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Trace handle required by the tracing instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private Context context;
    private RelativeLayout re_parent;
    private ImageView imgBack;
    private ImageView imgLcsHead;
    private TextView tvLcName;
    private TextView tvLcsCompany;
    private TextView tvAttentionNumber;
    private SwitchButton switchButton;
    private RelativeLayout reTousujianyi;
    private TextView tvIntroduce;
    private TextView tvJigou;
    private TextView tvZhiwei;
    private TextView tvZhiyezigehao;
    private TextView tvSuozaidi;
    private RelativeLayout reZhibogonggao;
    private TextView tvZhuti;
    private TextView tvShijian;
    private TextView tvZhibojianjie;
    private RecyclerView recyclerviewGuanliyuan;
    private RelativeLayout reGongxianbang;
    private TabIndicator indicator;
    private RecyclerView recyclerviewGoongxianbang;
    private TextView btn_cancel_attention, btn_attention;

    /**
     * Confirmation popup for unfollowing; each showPopWindow call replaces it with a new instance.
     */
    private PopupWindow window;
    private GradientDrawable gradientDrawable;
    /**
     * Ranking adapter kept in a field so the tab callback can notify it after its backing list is
     * refilled.
     */
    private LcsIntroduceAdapter lcsIntroduceAdapter2;
    private String circle_id;
    /**
     * Both are 0/1 flags taken from the server: mAttention is 1 when the user follows the planner,
     * mTop is 1 when the circle is pinned; both stay 0 until the first render.
     */
    private int mAttention = 0, mTop = 0;
    private String p_uid;
    /**
     * Planner name taken from the rendered model; it is null until the first successful load, so
     * early clicks send a null "lcs_name" to analytics.
     */
    private String p_name;
    private RelativeLayout re_zhiding;
    private View view_zhiding;
    private LinearLayout ll_guanliyuan;
    private RelativeLayout re_rank_fensi;
    private LinearLayout ll_bottom_40;
    private LinearLayout ll_zhibogonggao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and
        // activityCreateEndIns closes it as the last step.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcs_introduce);
        context=this;
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);
        // Must run before doLogic, because the request needs circle_id.
        getIntentData();
        // The loading dialog is dismissed when the request succeeds or fails.
        ProgressDialogUtil.showLoading(this);
        // Views have to be bound before the request is sent, because renderView writes into them
        // from the success callback.
        initView();
        // Registration comes before the first request; onDestroy undoes it.
        EventBus.getDefault().register(this);
        doLogic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void doLogic() {
        // Loads one page model for circle_id; success renders it and failure shows the server
        // message as a toast, and both paths dismiss the loading dialog. It is called again from
        // onMessageEvent for reloads, where no loading dialog was shown first.
        UserApi.lcsNewPage("LcsIntroduceActivity", circle_id, "", new VolleyCallback<LcsNewPageModel>() {
            @Override
            public void onSuccess(LcsNewPageModel o) {
                ProgressDialogUtil.dismiss(LcsIntroduceActivity.this);
                renderView(o);
            }

            @Override
            public void onFailure(int exception, String message) {
                ProgressDialogUtil.dismiss(LcsIntroduceActivity.this);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getIntentData() {
        // A missing extra leaves the field null; an empty p_uid later blocks follow and unfollow,
        // while circle_id is passed to the requests unchanged.
        p_uid = getIntent().getStringExtra("p_uid");
        circle_id = getIntent().getStringExtra("circle_id");
    }

    private void initView() {
        re_parent = (RelativeLayout) findViewById(R.id.ll_parent);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgLcsHead = (ImageView) findViewById(R.id.img_lcs_head);
        tvLcName = (TextView) findViewById(R.id.tv_lc_name);
        tvLcsCompany = (TextView) findViewById(R.id.tv_lcs_company);
        tvAttentionNumber = (TextView) findViewById(R.id.tv_attention_number);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        reTousujianyi = (RelativeLayout) findViewById(R.id.re_tousujianyi);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvJigou = (TextView) findViewById(R.id.tv_jigou);
        tvZhiwei = (TextView) findViewById(R.id.tv_zhiwei);
        tvZhiyezigehao = (TextView) findViewById(R.id.tv_zhiyezigehao);
        tvSuozaidi = (TextView) findViewById(R.id.tv_suozaidi);
        reZhibogonggao = (RelativeLayout) findViewById(R.id.re_zhibogonggao);
        tvZhuti = (TextView) findViewById(R.id.tv_zhuti);
        tvShijian = (TextView) findViewById(R.id.tv_shijian);
        tvZhibojianjie = (TextView) findViewById(R.id.tv_zhibojianjie);
        recyclerviewGuanliyuan = (RecyclerView) findViewById(R.id.recyclerview_guanliyuan);
        reGongxianbang = (RelativeLayout) findViewById(R.id.re_gongxianbang);
        indicator = (TabIndicator) findViewById(R.id.indicator);
        recyclerviewGoongxianbang = (RecyclerView) findViewById(R.id.recyclerview_goongxianbang);
        btn_cancel_attention = (TextView) findViewById(R.id.btn_cancel_attention);
        btn_attention = (TextView) findViewById(R.id.btn_attention);
        re_zhiding = (RelativeLayout) findViewById(R.id.re_zhiding);//置顶父布局
        view_zhiding = findViewById(R.id.view_zhiding);//置顶线
        ll_guanliyuan = (LinearLayout) findViewById(R.id.ll_guanliyuan);//管理员布局
        re_rank_fensi = (RelativeLayout) findViewById(R.id.re_rank_fensi);//排行榜没数据布局
        ll_bottom_40 = (LinearLayout) findViewById(R.id.ll_bottom_40);//底部关注40dp
        ll_zhibogonggao = (LinearLayout) findViewById(R.id.ll_zhibogonggao);//直播公告父布局
        // Listeners are attached only after every view field above has been looked up.
        setListener();
    }

    private void setListener() {
        imgBack.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        reTousujianyi.setOnClickListener(this);
        reZhibogonggao.setOnClickListener(this);
        reGongxianbang.setOnClickListener(this);
        btn_cancel_attention.setOnClickListener(this);
        btn_attention.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A new analytics map is built for each click and carries only the planner name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("lcs_name", p_name);
        // Each case except back sends its analytics event first and then does the action.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.switch_button://置顶按钮
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_top", map);
                // The switch only sends the pin request here; the local mTop flag changes later,
                // in the callback.
                doStick();
                break;
            case R.id.re_tousujianyi:
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_proposal", map);
                Intent intent = new Intent(context, UserFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.re_zhibogonggao:
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_notice", map);
                Intent intent2 = new Intent(context, CircleNoticeListActivity.class);
                intent2.putExtra("circle_id", circle_id);
                startActivity(intent2);
                break;
            case R.id.re_gongxianbang:
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_list", map);
                // Opens the fan ranking web page in the link detail screen, with circle_id
                // appended as the id query value.
                turn2LinkActivity("http://fans.app.example/lcs/wap/rank_fans_deal.html#/?id=" + circle_id);
                break;
            case R.id.btn_cancel_attention:
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_unfollow", map);
                /*是否删除的提示*/
                showPopWindow(mAttention);
                break;
            case R.id.btn_attention:
                LCSApp.getInstance().sensorStatisticEvent.action("circle_detail_follow", map);
                /*关注*/
                attentionOrCancelLcs(mAttention);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /*置顶按钮逻辑*/
    private void doStick(){
        String type = "set";
        // The request type comes from the stored flag, not from the switch's state: mTop 0 sends
        // "set" and 1 sends "unset".
        if (mTop == 0){
            type = "set";
        }else{
            type = "unset";
        }

        CircleApis.stickyCircle(LcsIntroduceActivity.class.getSimpleName(), this, circle_id, type, new VolleyCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                Log.i("TAG", "CircleApis onSuccess: "+o);
                // Only the local flag flips, for example 0 to 1 after a "set"; the returned
                // Boolean is logged but does not change this.
                mTop = mTop == 0 ? 1 : 0;
            }

            @Override
            public void onFailure(int exception, String message) {
                Log.i("TAG", "CircleApis Failure: "+message);
                // On failure the switch is forced back to match mTop, which was not changed, so
                // for example mTop 0 leaves it unchecked.
                switchButton.setChecked(mTop == 1);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads planner, circle and ranking from the model without null checks, so the server must
     * supply all three.
     */
    private void renderView(LcsNewPageModel o) {
        LcsNewPageModel.PlannerBean.PlannerInfoBean planner_info = o.getPlanner().getPlanner_info();
        LcsNewPageModel.CircleBean.CircleInfoBean circle_info = o.getCircle().getCircle_info();

        //设置头像、姓名、公司名
        LcsImageLoader.loadCircleImage(imgLcsHead, planner_info.getImage());
        tvLcName.setText(planner_info.getName());
        p_name = planner_info.getName();
        tvLcsCompany.setText(planner_info.getCompany_name());
        // Both flags are stored from the server data before resetAttentionView, because later
        // clicks base their requests on them.
        mAttention = planner_info.getIs_attention();
        mTop = circle_info.getIs_top();
        resetAttentionView(mAttention, mTop);
        //关注人数
        tvAttentionNumber.setText(planner_info.getAcction_num() + "人关注");

        //简介
        tvIntroduce.setText(planner_info.getSummary());

        //机构
        tvJigou.setText("机构: " + planner_info.getCompany_name());

        //职位
        tvZhiwei.setText("职位: " + planner_info.getPosition_name());

        //执业资格号
        tvZhiyezigehao.setText("职业资格号: " + planner_info.getCert_number());

        //所在地
        tvSuozaidi.setText("所在地: " + planner_info.getLocation());

        //直播公告
        LcsNewPageModel.CircleBean.NoticeInfoBean notice_info = o.getCircle().getNotice_info();
        // A null notice hides the whole notice block; otherwise its layout depends on the notice
        // type string.
        if (notice_info != null){
            ll_zhibogonggao.setVisibility(View.VISIBLE);

            // Type "1" shows only the notice text, with no prefix; a null notice text becomes an
            // empty string.
            if ("1".equals(notice_info.getType())){
                tvZhuti.setVisibility(View.GONE);
                tvShijian.setVisibility(View.GONE);
                tvZhibojianjie.setText(notice_info.getNotice()==null?"":notice_info.getNotice());
            }else if ("4".equals(notice_info.getType())){
                tvZhibojianjie.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(notice_info.getTitle())){
                    tvZhuti.setText("主题: " +notice_info.getTitle());
                }else {
                    tvZhuti.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(notice_info.getStart_time()) && !TextUtils.isEmpty(notice_info.getEnd_time())){
                    // The time line needs both the start and the end time to be non-empty, but
                    // only the formatted start time is shown.
                    tvShijian.setText("时间: " + SinaLcsUtil.formatTime(notice_info.getStart_time()));
                }else {
                    tvShijian.setVisibility(View.GONE);
                }
            }else {
                //其他情况
                if (!TextUtils.isEmpty(notice_info.getTitle())){
                    tvZhuti.setText("主题: " +notice_info.getTitle());
                }else {
                    tvZhuti.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(notice_info.getStart_time()) && !TextUtils.isEmpty(notice_info.getEnd_time())){
                    tvShijian.setText("时间: " + SinaLcsUtil.formatTime(notice_info.getStart_time()));
                }else {
                    tvShijian.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(notice_info.getNotice())){
                    // The "简介: " prefix is left off only when the title, start and end are all
                    // empty; for example, a notice with text and a title gets the prefix.
                    if (TextUtils.isEmpty(notice_info.getStart_time()) && TextUtils.isEmpty(notice_info.getEnd_time()) && TextUtils.isEmpty(notice_info.getTitle())){
                        tvZhibojianjie.setText(notice_info.getNotice());
                    }else {
                        tvZhibojianjie.setText("简介: " + notice_info.getNotice());
                    }
                }else {
                    tvZhibojianjie.setVisibility(View.GONE);
                }
            }
        }else {
            ll_zhibogonggao.setVisibility(View.GONE);
        }
        //管理员
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Two separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager manger2 = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manger2.setOrientation(LinearLayoutManager.HORIZONTAL);

        List<LcsNewPageModel.CircleBean.GuanliYuanBean> follow = o.getCircle().getFollow();

        // The admin row is shown only when the follow list is non-null and non-empty.
        if (follow != null && follow.size() != 0) {
            ll_guanliyuan.setVisibility(View.VISIBLE);
            recyclerviewGuanliyuan.setLayoutManager(manager);
            // The admins are converted into ranking beans so that the shared adapter, in mode 1,
            // takes the same item type as the ranking list.
            LcsIntroduceAdapter lcsIntroduceAdapter1 = new LcsIntroduceAdapter(context, getRealList(follow), 1);
            recyclerviewGuanliyuan.setAdapter(lcsIntroduceAdapter1);
        } else {
            ll_guanliyuan.setVisibility(View.GONE);
        }

        //排行榜
        final List listAll = o.getCircle().getRanking().getAll();
        final List listDay = o.getCircle().getRanking().getDay();
        final List listWeek = o.getCircle().getRanking().getWeek();
        // Shared backing list for the ranking adapter; tab clicks clear it and copy one board into
        // it.
        final List listGongxianbang = new ArrayList<>();
        // Tab titles in order: all-time, daily, weekly; their indexes 0, 1 and 2 are the positions
        // checked in onTitleClick.
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("总榜");
        list1.add("日榜");
        list1.add("周榜");

        // The ranking adapter is created on every render. When the all-time board is empty the
        // "no data" layout is shown instead.
        recyclerviewGoongxianbang.setLayoutManager(manger2);
        // The adapter wraps the list that is still empty; the all-time board is copied in below,
        // and the adapter is attached after the indicator is set up.
        lcsIntroduceAdapter2 = new LcsIntroduceAdapter(context, listGongxianbang, 2);
        // The first view defaults to the all-time board; when that board is null or empty, the "no
        // data" layout is shown instead of the list.
        if (listAll == null || listAll.size() == 0) {
            recyclerviewGoongxianbang.setVisibility(View.GONE);
            re_rank_fensi.setVisibility(View.VISIBLE);
        } else {
            recyclerviewGoongxianbang.setVisibility(View.VISIBLE);
            re_rank_fensi.setVisibility(View.GONE);
            listGongxianbang.addAll(listAll);
        }

        indicator.setup(list1, new OnTitleClickListener() {
            @Override
            public void onTitleClick(View view, int position) {
                if (listGongxianbang != null){
                    // The list is cleared before the board is chosen, so an empty board leaves it
                    // empty; the recycler is hidden in that case, so its stale rows are not seen.
                    listGongxianbang.clear();
                    if (position == 0) {
                        if (listAll == null || listAll.size() == 0) {
                            recyclerviewGoongxianbang.setVisibility(View.GONE);
                            re_rank_fensi.setVisibility(View.VISIBLE);
                        } else {
                            listGongxianbang.addAll(listAll);
                            recyclerviewGoongxianbang.setVisibility(View.VISIBLE);
                            re_rank_fensi.setVisibility(View.GONE);
                            // The adapter is notified only when rows were added, right after the
                            // list becomes visible again.
                            lcsIntroduceAdapter2.notifyDataSetChanged();
                        }
                    }

                    if (position == 1) {
                        if (listDay == null || listDay.size() == 0) {
                            recyclerviewGoongxianbang.setVisibility(View.GONE);
                            re_rank_fensi.setVisibility(View.VISIBLE);
                        } else {
                            listGongxianbang.addAll(listDay);
                            recyclerviewGoongxianbang.setVisibility(View.VISIBLE);
                            re_rank_fensi.setVisibility(View.GONE);
                            lcsIntroduceAdapter2.notifyDataSetChanged();
                        }
                    }

                    if (position == 2) {
                        if (listWeek == null || listWeek.size() == 0) {
                            recyclerviewGoongxianbang.setVisibility(View.GONE);
                            re_rank_fensi.setVisibility(View.VISIBLE);
                        } else {
                            listGongxianbang.addAll(listWeek);
                            recyclerviewGoongxianbang.setVisibility(View.VISIBLE);
                            re_rank_fensi.setVisibility(View.GONE);
                            lcsIntroduceAdapter2.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
        // Attached last, so the adapter starts from the all-time rows already in the list.
        recyclerviewGoongxianbang.setAdapter(lcsIntroduceAdapter2);
    }

    /**
     * 设置关注按钮
     *
     * @param attention 是否关注  1:关注
     * @param top       是否置顶  1：置顶
     */
    private void resetAttentionView(int attention, int top) {
        // Keeps the field in step with the argument, since callers pass either the field itself or
        // a fresh value.
        mAttention = attention;
        // Rebuilds the unfollow button's background on every call: corners of 2dp, a 0.5dp grey
        // stroke and a white fill.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DimensionUtils.dp2px(context, 2.0f));
        gradientDrawable.setStroke(DimensionUtils.dp2px(context, 0.5f), Color.parseColor("#ff979797"));
        gradientDrawable.setColor(context.getResources().getColor(R.color.white));
        btn_cancel_attention.setBackground(gradientDrawable);

        // 0 means not following: the pin row and its divider are hidden, and the follow button and
        // the 40dp bottom area are shown.
        if (mAttention == 0) {
            re_zhiding.setVisibility(View.GONE);
            view_zhiding.setVisibility(View.GONE);
            btn_attention.setVisibility(View.VISIBLE);
            btn_cancel_attention.setVisibility(View.GONE);
            ll_bottom_40.setVisibility(View.VISIBLE);
        } else {
            re_zhiding.setVisibility(View.VISIBLE);
            view_zhiding.setVisibility(View.VISIBLE);
            btn_attention.setVisibility(View.GONE);
            btn_cancel_attention.setVisibility(View.VISIBLE);
            ll_bottom_40.setVisibility(View.GONE);
            if (top == 1){
                switchButton.setChecked(true);
            }else {
                switchButton.setChecked(false);
            }
        }
    }

    /**
     * Copies image, name, title and color from each admin into a new ranking bean, keeping their
     * order; null input gives null and an empty list gives an empty list.
     */
    private List<LcsNewPageModel.CircleBean.RankingBean.AllBean> getRealList(List<LcsNewPageModel.CircleBean.GuanliYuanBean> list) {
        List<LcsNewPageModel.CircleBean.RankingBean.AllBean> list1;

        if (list == null) {
            list1 = null;
        } else {
            list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LcsNewPageModel.CircleBean.RankingBean.AllBean allBean = new LcsNewPageModel.CircleBean.RankingBean.AllBean();
                allBean.setImage(list.get(i).getImage());
                allBean.setName(list.get(i).getName());
                allBean.setTitle(list.get(i).getTitle());
                allBean.setColor(list.get(i).getColor());
                list1.add(allBean);
            }
        }

        return list1;
    }

    // 取消关注或者关注理财师
    private void attentionOrCancelLcs(final int attention) {
        // Runs only when p_uid is non-empty and UserUtil.isToLogin returns false; otherwise
        // nothing is sent.
        if(!TextUtils.isEmpty(p_uid)&&!UserUtil.isToLogin(this)){
            String opt;
            // The flag chooses the operation: 0 sends "add" and any other value sends "del".
            if (attention == 0) {
                opt = "add";
            } else {
                opt = "del";
            }

            UserApi.userPlanner("LcsIntroduceActivity", p_uid, opt, new VolleyCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The result counts as success only when its string form parses as true,
                    // ignoring case; any other reply changes nothing and shows nothing.
                    if (Boolean.parseBoolean(o.toString())) {
                        if ("add".equals(opt)) {
                            mAttention = 1;
                            // Only following shows a toast; unfollowing just updates the buttons.
                            Toast.makeText(context, "成功关注理财师", Toast.LENGTH_SHORT).show();
                            resetAttentionView(mAttention, mTop);
                        }

                        if ("del".equals(opt)) {
                            mAttention = 0;
                            resetAttentionView(mAttention, mTop);
                        }
                        // Posts code 9001; this activity's own subscriber receives it and reloads
                        // the page, so counts such as followers are refreshed from the server.
                        EventBus.getDefault().post(new NetworkEvent(9001, "circle_refresh"));
                    }
                }

                @Override
                public void onFailure(int exception, String message) {
                    // Failures leave mAttention and the buttons unchanged and only show the server
                    // message.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    private void showPopWindow(final int attention) {
        RelativeLayout parentView = re_parent;
        // Inflated with the parent so its layout params are resolved, but it is not attached; the
        // popup hosts it.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_lcs_un_focused, parentView, false);
        TextView tv_sure = (TextView) root.findViewById(R.id.tv_dialog_sure);
        TextView tv_cancle = (TextView) root.findViewById(R.id.tv_dialog_cancle);

        // A full-screen focusable popup; its transparent top view acts as the area outside the
        // dialog.
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setTouchable(true);

        // Returning false lets every touch pass on to the popup's own views.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Tapping the area above the dialog closes it without sending anything.
        root.findViewById(R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sends the request with the flag captured when the popup was opened, then closes
                // the popup right away without waiting for the reply.
                attentionOrCancelLcs(attention);
                if (window.isShowing()) {
                    window.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (window.isShowing()) {
                    window.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of the page's root layout, with no offset.
        window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void turn2LinkActivity(String url) {
        // Targets the link detail screen by explicit package and class name, passing the page
        // address as "base_url" and both display flags as false.
        Intent intent = new Intent();
        intent.putExtra("isShowShare",false);
        intent.putExtra("isClose",false);
        intent.setClassName("cn.com.galvevio.licaishi.client","com.sina.licaishi.ui.activity.LinkDetailActivity");
        intent.putExtra("base_url", url);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so doLogic and the later view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Only type 9001 triggers a reload. Other NetworkEvent types are ignored.
        if (event.getCode() == 9001) {
           // A reload shows no loading dialog; its success path simply renders the page again over
           // the current views.
           doLogic();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start are each wrapped in begin and end instrumentation calls around
        // the super call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }
    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, matching the start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription from onCreate, so no 9001 events reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
