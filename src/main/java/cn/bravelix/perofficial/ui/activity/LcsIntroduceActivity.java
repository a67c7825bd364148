/*
 * Shows a financial planner's introduction page for one circle: the circle id and planner uid come
 * from the launching Intent, one info request fills the header, credentials, live notice, tags,
 * description rows and administrator list, and the follow buttons change the user's follow state
 * through a second request. onCreate shows a loading dialog and binds the views before it sends
 * the request, so every view field is set before renderView runs. mAttention is the state shared
 * by rendering, the two buttons, the confirmation popup and the follow callback. A successful
 * follow change posts a refresh event, and onMessageEvent answers it by reloading the page.
 * onResume and onPause bracket a visit timer whose elapsed time is reported each time the page is
 * left.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.adapter.LcsIntroduceAdapter;
import cn.bravelix.perofficial.util.UserUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppLeaveEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.utils.LcsTimeUtils;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.sections.notice.activity.CircleNoticeListActivity;
import com.sina.licaishilibrary.model.LcsNewPageModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LcsIntroduceActivity extends AppCompatActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private ImageView imgBack;

    /**
     * Identifies the planner for follow requests; if the extra is absent it stays null and
     * attentionOrCancelLcs does nothing.
     */
    private String p_uid;
    /**
     * Keys the info request, the notice list screen and the sticky request.
     */
    private String circle_id;

    private ImageView imgLcsHead;
    private TextView tvLcName;
    private TextView tvLcsCompany;
    private TextView tvIntroduce;
    private TextView tvJigou;
    private TextView tvRealName;
    private TextView tvZhiwei;
    private TextView tvZhiyezigehao;
    private TextView tvSuozaidi;
    private RelativeLayout reZhibogonggao;
    private TextView tvZhuti;
    private TextView tvShijian;
    private TextView tvZhibojianjie;
    private RecyclerView recyclerviewGuanliyuan;
    private LinearLayout ll_guanliyuan;
    private LinearLayout ll_zhibogonggao;
    private LinearLayout ll_tags;
    private LinearLayout llDescription;

    /**
     * Filled from the loaded planner name and sent with the follow analytics events; null until
     * the first successful load.
     */
    private String p_name;

    private TextView btn_cancel_attention;
    private TextView btn_attention;

    private Context context;
    private GradientDrawable gradientDrawable;
    private int mAttention = 0;//当前用户对理财师是否已关注 0:未关注 1:已关注
    private int mTop=0;//当前理财师圈子是否已置顶 0:未设置置顶 1:已设置置顶

    /**
     * Measures time spent on the page: started in onResume and read in onPause.
     */
    private LcsTimeUtils timeUtils=new LcsTimeUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after doLogic, so the traced span covers
        // inflation and view binding but not the network answer.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcs_introduce);
        context = this;
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);//设置字体为黑色
        // Extras must be read before doLogic, which sends circle_id.
        getIntentData();
        // The loading dialog is shown before the request and is dismissed when it answers.
        ProgressDialogUtil.showLoading(this);
        // initView must run before doLogic because the request callback writes into the bound
        // views.
        initView();
        doLogic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void doLogic() {
        // Requests the page model for circle_id and is also re-run from onMessageEvent. Both
        // outcomes dismiss the loading dialog; success fills the views, while failure only shows
        // the server message and leaves the layout's default contents.
        UserApi.getLcsInfo(this, this, "", circle_id, new HttpCallback<LcsNewPageModel>() {
            @Override
            public void onSuccess(LcsNewPageModel lcsPageModel) {
                ProgressDialogUtil.dismiss(LcsIntroduceActivity.this);
                renderView(lcsPageModel);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ProgressDialogUtil.dismiss(LcsIntroduceActivity.this);
                ToastUtil.showToast(strMsg);
            }
        });




    }

    private void getIntentData() {
        p_uid = getIntent().getStringExtra("p_uid");
        circle_id = getIntent().getStringExtra("circle_id");
    }

    /**
     * Root layout, used as the inflation parent and the anchor for the unfollow popup.
     */
    private ConstraintLayout re_parent;

    private void initView() {
        re_parent=(ConstraintLayout)findViewById(R.id.ll_parent);
        // Several ids resolve through other modules' R classes; they must match the ids used in
        // onClick's cases, or the clicks fall to default.
        imgBack= (ImageView)findViewById(com.android.uilib.R.id.img_back);
        imgLcsHead = (ImageView)findViewById(R.id.img_lcs_head);
        tvLcName = (TextView)findViewById(R.id.tv_lc_name);
        tvLcsCompany = (TextView)findViewById(R.id.tv_lcs_company);
        tvIntroduce = (TextView)findViewById(com.android.uilib.R.id.tv_introduce);
        tvJigou = (TextView)findViewById(R.id.tv_jigou);
        tvRealName = (TextView)findViewById(R.id.tv_real_name);
        tvZhiwei = (TextView)findViewById(R.id.tv_zhiwei);
        tvZhiyezigehao = (TextView)findViewById(R.id.tv_zhiyezigehao);
        tvSuozaidi = (TextView)findViewById(R.id.tv_suozaidi);
        reZhibogonggao = (RelativeLayout)findViewById(R.id.re_zhibogonggao);
        tvZhuti = (TextView)findViewById(R.id.tv_zhuti);
        tvShijian = (TextView)findViewById(R.id.tv_shijian);
        tvZhibojianjie = (TextView)findViewById(R.id.tv_zhibojianjie);
        recyclerviewGuanliyuan = (RecyclerView)findViewById(R.id.recyclerview_guanliyuan);
        btn_cancel_attention = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.btn_cancel_attention);
        btn_attention = (TextView) findViewById(com.android.uilib.R.id.btn_attention);
        ll_guanliyuan = findViewById(R.id.ll_guanliyuan);
        ll_zhibogonggao = findViewById(R.id.ll_zhibogonggao);
        ll_tags = findViewById(com.android.uilib.R.id.ll_tags);
        llDescription = findViewById(com.android.uilib.R.id.ll_description);

        // Listeners are attached only after every clickable view has been found.
        setListener();
    }

    /**
     * Adds one bulleted row for each non-empty summary field in the fixed order education,
     * position, certificate, book, prize, then tops up with custom entries; a null summary hides
     * the whole block.
     */
    private void setLcsDescription(LcsNewPageModel.PlannerBean.PlannerInfoBean.SummaryV2 summaryV2) {
        if (summaryV2 == null) {
            llDescription.setVisibility(View.GONE);
            return;
        }
        llDescription.setVisibility(View.VISIBLE);
        String education = summaryV2.getEducation();
        String position = summaryV2.getPosition();
        String certificate = summaryV2.getCertificate();
        String prize = summaryV2.getPrize();
        String book = summaryV2.getBook();
        List<String> custom = summaryV2.getCustom();

        if (!TextUtils.isEmpty(education)) {
            llDescription.addView(createItemViewDescription(education));
        }

        if (!TextUtils.isEmpty(position)) {
            llDescription.addView(createItemViewDescription(position));
        }

        if (!TextUtils.isEmpty(certificate)) {
            llDescription.addView(createItemViewDescription(certificate));
        }
        if (!TextUtils.isEmpty(book)) {
            llDescription.addView(createItemViewDescription(book));
        }
        if (!TextUtils.isEmpty(prize)) {
            llDescription.addView(createItemViewDescription(prize));
        }


        // The five-row cap counts every child already in the container and applies only to custom
        // entries, so the fixed fields are never cut. Example: with education and position set and
        // four non-empty custom strings, the count starts at 2 and custom adds three rows before
        // breaking at 5. Empty custom strings are skipped without being counted.
        if (llDescription.getChildCount() < 5 && custom != null && !custom.isEmpty()) {
            int childCount = llDescription.getChildCount();
            for (int i = 0; i < custom.size(); i++) {
                String s = custom.get(i);
                if (TextUtils.isEmpty(s)) continue;
                llDescription.addView(createItemViewDescription(s));
                childCount++;
                if (childCount >=5 ) {
                    break;
                }
            }
        }
    }

    /**
     * Builds one row: a bullet icon at the left and a 16sp dark text inset 11dp, with 3dp above
     * the row. denisty is the pixel size of 1dp, e.g. 3.0 on a 3x screen, which gives a 9px gap
     * and a 33px inset.
     */
    private RelativeLayout createItemViewDescription(String contentStr) {
        float denisty = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        RelativeLayout rlRoot = new RelativeLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (3 * denisty);
        rlRoot.setLayoutParams(params);

        TextView tvContent = new TextView(this);
        tvContent.setTextColor(Color.parseColor("#ff333333"));
        tvContent.setTextSize(16);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setText(contentStr);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = (int) (11 * denisty);
        tvContent.setLayoutParams(contentParams);

        ImageView imgType = new ImageView(this);
        Drawable drawable = getDrawable(R.drawable.icon_item_index);
        imgType.setImageDrawable(drawable);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Centres the icon on the first text line: margin = (font line height − icon height) / 2.
        // For example, a 56px line and a 24px icon give 16px. Without a drawable the icon keeps a
        // zero margin.
        if (drawable != null) {
            imgParams.topMargin = (int) ((tvContent.getPaint().getFontMetrics().bottom - tvContent.getPaint().getFontMetrics().top
                    - drawable.getIntrinsicHeight()) / 2);
        }

        imgType.setLayoutParams(imgParams);

        rlRoot.addView(imgType);
        rlRoot.addView(tvContent);

        return rlRoot;
    }

    /**
     * Lays tags out in a single row within the screen width minus 67dp, e.g. 1080 − 201 = 879px at
     * density 3. removeAllViews runs before the null check, so a reload with no tags still clears
     * the row.
     */
    private void setTags(List<String> tags) {
        ll_tags.removeAllViews();
        int viewMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, getResources().getDisplayMetrics());
        int screenW = this.getResources().getDisplayMetrics().widthPixels - viewMargin;
        if (tags == null || tags.isEmpty()) return;
        int textColor = Color.parseColor("#401E1E");
        int allowMeasureWidth = 0;
        int index = 0;
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (TextUtils.isEmpty(tag)) continue;
            AppCompatTextView tvTag = new AppCompatTextView(this);
            tvTag.setTextSize(10);
            tvTag.setTextColor(textColor);
            tvTag.setBackgroundResource(R.drawable.lcs_home_tag_bg_b88d23);
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setText(tag);
            int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
            int paddingRight = paddingLeft;
            tvTag.setPadding(paddingLeft, 0, paddingRight, 0);
            tvTag.setMaxLines(1);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(6)};
            tvTag.setFilters(filters);
            // Each tag's width is computed by hand as measured text width plus the two 10dp
            // paddings, e.g. 90px of text at density 3 gives 90 + 30 + 30 = 150px; the height is
            // fixed at 18dp.
            float textWidth = tvTag.getPaint().measureText(tag);
            int width = (int) (paddingLeft + paddingRight + textWidth);
            allowMeasureWidth += width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,getResources().getDisplayMetrics()));
            // Every tag after the first gets a 5dp gap, which is added to the running width. Empty
            // tags are skipped before index grows, so they never add a gap.
            if (index > 0) {
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,getResources().getDisplayMetrics());
                allowMeasureWidth += params.leftMargin;
            }

            tvTag.setLayoutParams(params);
            // The running total already includes the tag being placed, and the method returns at
            // the first overflow, so later tags are dropped even when they are short. At 879px,
            // five 150px tags plus four 15px gaps come to 810px; a sixth would reach 975px and
            // ends the loop.
            if (allowMeasureWidth > screenW) {
                return;//超过宽度
            }
            ll_tags.addView(tvTag);
            index++;
        }

    }

    /**
     * The four views registered here match the four cases handled in onClick.
     */
    private void setListener() {
        imgBack.setOnClickListener(this);
        reZhibogonggao.setOnClickListener(this);
        btn_cancel_attention.setOnClickListener(this);
        btn_attention.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Instrumentation brackets the switch; the click-tracking call runs last, after any
        // navigation or request has started.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case com.android.uilib.R.id.img_back:
                finish();
                break;
            // Opens the notice list for the same circle_id.
            case R.id.re_zhibogonggao://直播公告点击
                Intent intent = new Intent(context, CircleNoticeListActivity.class);
                intent.putExtra("circle_id", circle_id);
                startActivity(intent);
                break;
            // Followed state: asks for confirmation through the popup before unfollowing.
            case cn.com.galvevio.licaishi.client.R.id.btn_cancel_attention://已关注
                showPopWindow(mAttention);
                break;
            // Unfollowed state: follows at once. resetAttentionView keeps only one of the two
            // buttons visible at a time.
            case com.android.uilib.R.id.btn_attention://关注
                attentionOrCancelLcs(mAttention);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Starts the visit timer each time the page comes to the foreground; onPause reads it.
        timeUtils.startVisiting();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends a leave event with the visit time on every pause, not only on finish, so one
        // session on this page can report several leaves.
        new AppLeaveEvent()
                .setElementContent("理财师介绍详情页离开")
                .setRemain(timeUtils.getVisitStringTime())
                .send();
    }

    /**
     * 操作置顶
     */
    private void doStick() {
        // An mTop of 0 means not pinned, so the request pins the circle; any other value unpins
        // it.
        String operation = mTop == 0 ? "set" : "unset";
        CircleApis.stickyCircle(LcsIntroduceActivity.class.getSimpleName(), this, this, circle_id, operation, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean stickyInfo) {
                Log.i("TAG", "CircleApis onSuccess: " + stickyInfo);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.i("TAG", "CircleApis Failure: " + strMsg);
            }
        });

    }

    /**
     * Fills every section from one model. The planner, circle, planner info, circle info and new
     * summary objects are dereferenced without null checks, so the response must carry them.
     */
    private void renderView(LcsNewPageModel lcsPageModel) {
        LcsNewPageModel.PlannerBean.PlannerInfoBean planner_info = lcsPageModel.getPlanner().getPlanner_info();
        LcsNewPageModel.CircleBean.CircleInfoBean circle_info = lcsPageModel.getCircle().getCircle_info();
        LcsImageLoader.loadCircleImage(imgLcsHead, planner_info.getImage());
        tvLcName.setText(planner_info.getName());
        p_name = planner_info.getName();

        String companyName = planner_info.getCompany_name();

        // The subtitle prefers the short summary. Otherwise it shows the position, prefixed by the
        // company and a middle dot when the company name is neither null nor the literal 空;
        // company A with position B gives "A·B".
        if (TextUtils.isEmpty(planner_info.getNew_summary().getShort_summary())) {
            if (companyName == null || "空".equals(companyName)) {
                tvLcsCompany.setText(planner_info.getPosition());
            } else {
                tvLcsCompany.setText(planner_info.getCompany_name() + "·" + planner_info.getPosition());
            }
        } else {
            tvLcsCompany.setText(planner_info.getNew_summary().getShort_summary());
        }

        // Server values replace the local mAttention and mTop before the buttons are reset, so a
        // reload shows the server's follow state.
        mAttention = planner_info.getIs_attention();
        mTop = circle_info.getIs_top();

        resetAttentionView(mAttention, mTop);

        tvIntroduce.setText(planner_info.getSummary());

        // This method only makes the institution row visible and never hides it, so its default
        // visibility comes from the layout.
        if (!TextUtils.isEmpty(planner_info.getCompany_name()) && !"空".equals(companyName)) {
            tvJigou.setText("执业机构: " + companyName);
            tvJigou.setVisibility(View.VISIBLE);
        }


        tvZhiwei.setText("执业职位: " + planner_info.getPosition_name());

        tvZhiyezigehao.setText("执业编号: " + planner_info.getCert_number());
        tvSuozaidi.setText("所在地区: " + planner_info.getLocation());
        // Official accounts (value 1) hide the real-name row; any other value shows it with the
        // real name.
        if (planner_info.getIs_official() == 1) {
            tvRealName.setVisibility(View.GONE);
        } else {
            tvRealName.setVisibility(View.VISIBLE);
            tvRealName.setText("真实姓名: " + planner_info.getReal_name());
        }

        //直播公告
        LcsNewPageModel.CircleBean.NoticeInfoBean circleNotice = lcsPageModel.getCircle().getNotice_info();
        // The notice layout depends on its type string: "1" shows only the notice text, "4" shows
        // the title and time but no text, and any other type shows whichever of title, time and
        // text are present.
        if (circleNotice != null) {
            ll_zhibogonggao.setVisibility(View.VISIBLE);
            if ("1".equals(circleNotice.getType())) {
                tvZhuti.setVisibility(View.GONE);
                tvShijian.setVisibility(View.GONE);
                tvZhibojianjie.setText(circleNotice.getNotice() == null ? "" : circleNotice.getNotice());
            } else if ("4".equals(circleNotice.getType())) {
                tvZhibojianjie.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(circleNotice.getTitle())) {
                    tvZhuti.setText("主题: " + circleNotice.getTitle());
                } else {
                    tvZhuti.setVisibility(View.GONE);
                }
                // The time row needs both a start and an end time, but prints only the formatted
                // start time.
                if (!TextUtils.isEmpty(circleNotice.getStart_time()) && !TextUtils.isEmpty(circleNotice.getEnd_time())) {
                    tvShijian.setText("时间: " + SinaLcsUtil.formatTime(circleNotice.getStart_time()));
                } else {
                    tvShijian.setVisibility(View.GONE);
                }

            } else {
                if (!TextUtils.isEmpty(circleNotice.getTitle())) {
                    tvZhuti.setText("主题: " + circleNotice.getTitle());
                } else {
                    tvZhuti.setVisibility(View.GONE);
                }
                // Same rule as for type 4: both times are required, but only the start is shown.
                if (!TextUtils.isEmpty(circleNotice.getStart_time()) && !TextUtils.isEmpty(circleNotice.getEnd_time())) {
                    tvShijian.setText("时间: " + SinaLcsUtil.formatTime(circleNotice.getStart_time()));
                } else {
                    tvShijian.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(circleNotice.getNotice())) {
                    // The 简介 label is dropped only when the title and both times are empty, so a
                    // bare notice reads as plain text.
                    if (TextUtils.isEmpty(circleNotice.getStart_time()) && TextUtils.isEmpty(circleNotice.getEnd_time()) && TextUtils.isEmpty(circleNotice.getTitle())) {
                        tvZhibojianjie.setText(circleNotice.getNotice());
                    } else {
                        tvZhibojianjie.setText("简介: " + circleNotice.getNotice());
                    }
                } else {
                    tvZhibojianjie.setVisibility(View.GONE);
                }
            }

        } else {
            ll_zhibogonggao.setVisibility(View.GONE);
        }

        // Tags and description come from the same new summary object the subtitle used.
        setTags(lcsPageModel.getPlanner().getPlanner_info().getNew_summary().getTags());
        setLcsDescription(lcsPageModel.getPlanner().getPlanner_info().getNew_summary());

        LinearLayoutManager managerGuanliyuan = new LinearLayoutManager(this);
        LinearLayoutManager managerRecommends = new LinearLayoutManager(this);
        managerGuanliyuan.setOrientation(LinearLayoutManager.HORIZONTAL);
        managerRecommends.setOrientation(LinearLayoutManager.HORIZONTAL);

        List<LcsNewPageModel.CircleBean.GuanliYuanBean> guanliyuansList = lcsPageModel.getCircle().getFollow();
        // A missing or empty administrator list hides the whole section; otherwise a horizontal
        // list shows the converted entries.
        if (guanliyuansList == null || guanliyuansList.size() == 0) {
            ll_guanliyuan.setVisibility(View.GONE);
        } else {
            ll_guanliyuan.setVisibility(View.VISIBLE);
            recyclerviewGuanliyuan.setLayoutManager(managerGuanliyuan);
            LcsIntroduceAdapter adapter = new LcsIntroduceAdapter(context, getRealList(guanliyuansList), 1);
            recyclerviewGuanliyuan.setAdapter(adapter);
        }
    }

    /**
     * 重设关注视图
     */
    private void resetAttentionView(int attention, int top) {
        // Stores the given state and shows exactly one button: the follow button when it is 0, the
        // followed button otherwise.
        mAttention = attention;
        if (mAttention == 0) {//未关注
            btn_attention.setVisibility(View.VISIBLE);
            btn_cancel_attention.setVisibility(View.GONE);
        } else {//已关注
            btn_attention.setVisibility(View.GONE);
            btn_cancel_attention.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each administrator's image, name, title and colour into the bean type the adapter
     * takes, keeping the order. A null list gives null and an empty list gives an empty list.
     */
    private List<LcsNewPageModel.CircleBean.RankingBean.AllBean> getRealList(List<LcsNewPageModel.CircleBean.GuanliYuanBean> guanliyuansList) {
        if (guanliyuansList == null) {
            return null;
        }
        List<LcsNewPageModel.CircleBean.RankingBean.AllBean> list = new ArrayList<>();

        for (int i = 0; i < guanliyuansList.size(); i++) {
            LcsNewPageModel.CircleBean.RankingBean.AllBean allBean = new LcsNewPageModel.CircleBean.RankingBean.AllBean();
            allBean.setImage(guanliyuansList.get(i).getImage());
            allBean.setName(guanliyuansList.get(i).getName());
            allBean.setTitle(guanliyuansList.get(i).getTitle());
            allBean.setColor(guanliyuansList.get(i).getColor());
            list.add(allBean);
        }
        return list;
    }

    /**
     * Changes the follow state based on isAttention: 0 sends add and any other value sends del.
     * The method returns without doing anything when there is no planner uid, or when
     * UserUtil.isToLogin reports true.
     */
    private void attentionOrCancelLcs(int isAttention) {
        if (TextUtils.isEmpty(p_uid)) {
            return;
        }

        if (UserUtil.isToLogin(this)) {
            return;
        }

        String type;

        // The analytics click event is sent before the request, so it is recorded whether or not
        // the change succeeds.
        if (isAttention == 0) {//未关注时点击 执行关注  type=add
            new AppClickEvent()
                    .setElementContent("理财师主页_详情页_关注")
                    .setLcsId(p_uid)
                    .setLcsName(p_name)
                    .send();
            type = "add";
        } else {///取关  type=del
            new AppClickEvent()
                    .setElementContent("理财师主页_详情页_取消关注")
                    .setLcsId(p_uid)
                    .setLcsName(p_name)
                    .send();
            type = "del";
        }
        // type is copied into a final local so the anonymous callback can read it.
        final String opt = type;
        UserApi.userPlanner("LcsIntroduceActivity", this, p_uid, type, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object statusModel) {
                // Success sets mAttention directly instead of reading it from the reply, swaps the
                // buttons, and shows a toast only for a follow. A refresh event with code 9001 is
                // then posted, and onMessageEvent answers it by reloading this page.
                if ("add".equals(opt)) {//关注成功
                    mAttention = 1;
                    ToastUtil.showToast("成功关注理财师");
                    resetAttentionView(mAttention, mTop);
                }
                if ("del".equals(opt)) {//取关成功
                    mAttention = 0;
                    resetAttentionView(mAttention, mTop);
                }
                //发送刷新圈子通知
                EventBus.getDefault().post(new NetworkEvent(9001,"circle_refresh"));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(strMsg);
            }
        });
    }

    /**
     * Holds the latest confirmation popup so its listeners can dismiss it; each showPopWindow call
     * replaces it with a new one.
     */
    private PopupWindow window;

    private void showPopWindow(int isAttention) {

        // Inflated against re_parent only to get layout parameters (attach is false); the view is
        // then handed to the popup.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_lcs_un_focused, re_parent, false);//底层的paorent，最外层的要传入

        TextView sure = layout.findViewById(R.id.tv_dialog_sure);
        TextView cancle = layout.findViewById(com.android.uilib.R.id.tv_dialog_cancle);

        // The popup is full-screen and focusable, so it takes key and touch input while it is
        // shown.
        window = new PopupWindow(layout,//要求传一个view
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        window.setTouchable(true);
        // Returning false passes every touch on to the popup content instead of consuming it here.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Tapping the area above the dialog content dismisses the popup without any request.
        layout.findViewById(R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // isAttention was captured when the popup opened; the request starts before the
                // popup closes.
                attentionOrCancelLcs(isAttention);
                if (window.isShowing())
                    window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (window.isShowing())
                    window.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        window.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom of re_parent; being full-screen, it covers the whole page.
        window.showAtLocation(re_parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Delivered on the main thread, so doLogic and the view updates it triggers run there; any
     * other event code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        if (event.getCode() == 9001){
            doLogic();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and leaves the result to the default handling.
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
    public void onStart() {
        // Lifecycle state is reported before super.onStart, so the monitor sees the change before
        // the activity's own handling; onStop follows the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
