/*
 * List adapter for planner search results. Each row shows the avatar, name and company, a follow
 * button, the view count in an HTML-coloured string, the question count, the best plan return as a
 * percentage, and grade stars. Tapping the follow button goes through a login check and then sends
 * an add or remove request. Only a successful reply updates both the model's is_attention flag and
 * the button, so the next bind draws the same state. Tapping the rest of the row opens the planner
 * page through the module protocol with the planner's p_uid and records a search-result click. The
 * rows are the caller's own list, changed in place by addData and refreshData.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_library.utils.EvaluateUtils;
import com.sina.licaishilibrary.model.MGrageInfoModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGridTopicLcsAdapter extends BaseAdapter {
    private Context mContext;
    private List<MUserModel> list;
    private ImageLoader imageLoader;

    public SGridTopicLcsAdapter(Context context, List<MUserModel> list) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        this.list = list;
    }

    class ViewHolder {
        ImageView iv_header;
        TextView tv_attention;
        TextView tv_name;
        TextView tv_position;
        TextView tv_view_ask_num;
        TextView tv_view_answer_num;
        TextView tv_plan_info;
        RelativeLayout rl_lcs;
        View view_top_line;


        ImageView plan_grade_star;
        ImageView pkg_grade_star;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final MUserModel model = list.get(position);

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.search_lcs_item_with_times, null);
            viewHolder.iv_header = (ImageView) view.findViewById(R.id.iv_header);
            viewHolder.tv_attention = (TextView) view.findViewById(R.id.tv_attention);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_position = (TextView) view.findViewById(R.id.tv_position);
            viewHolder.tv_view_ask_num = (TextView) view.findViewById(R.id.tv_view_ask_num);
            viewHolder.tv_view_answer_num = (TextView) view.findViewById(R.id.tv_view_answer_num);
            viewHolder.tv_plan_info = (TextView) view.findViewById(R.id.tv_plan_info);
            viewHolder.rl_lcs = (RelativeLayout) view.findViewById(R.id.rl_lcs);
            viewHolder.view_top_line = view.findViewById(R.id.view_bottom_line);

            viewHolder.plan_grade_star=view.findViewById(R.id.msg_group_planner_gradestar);
            viewHolder.pkg_grade_star=view.findViewById(R.id.msg_group_pkg_gradestar);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null model leaves the recycled row as it was, listeners included.
        if (model != null) {
            String avatarUrl = model.getImage();
            int view_num = model.getView_num();
            if (!HtmlColorUtil.isEmpty(avatarUrl)) {
                imageLoader.displayImage(avatarUrl, viewHolder.iv_header, Constants2.radiu_90_options);
            } else {
                viewHolder.iv_header.setImageResource(R.drawable.avatar_default);
            }
            viewHolder.tv_name.setText(model.getName());
            viewHolder.tv_position.setText(model.getCompany_name());


            // Only is_attention equal to 1 draws the followed text in grey; every other value
            // draws the follow text in white. This mirrors setAttentionState, and the two must be
            // kept the same.
            if (1 == model.getIs_attention()) {
                viewHolder.tv_attention.setText("已关注");
                viewHolder.tv_attention.setTextColor(Color.parseColor("#808080"));
                viewHolder.tv_attention.setBackgroundResource(R.drawable.lcs_search_btn_attention_selt);
            } else {
                viewHolder.tv_attention.setText("关注");
                viewHolder.tv_attention.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.tv_attention.setBackgroundResource(R.drawable.btn_attention_deff);
            }

            // The view count is wrapped in a colour tag and inserted into the string resource, and
            // Html.fromHtml turns the tag into coloured text.
            viewHolder.tv_view_ask_num.setText(Html.fromHtml(mContext.getString(R.string.lcs_relation_count, HtmlColorUtil.wrapColor(view_num + "", "#ea5a3d"))));
            // Appending an empty string turns the int ask count into text; passing the int alone
            // would be read as a resource id.
            viewHolder.tv_view_answer_num.setText(model.getAsk_num() + "");
            model.getPlanner_ext_info();
            try {
                DecimalFormat df = new DecimalFormat("0.00");

                // An empty ratio reads as 0; otherwise the string is parsed as a fraction and
                // shown times 100 with two decimals, so "0.1234" shows as 12.34%.
                Float pln_max_ror = TextUtils.isEmpty(model.getPlanner_ext_info().getPln_max_ror()) ? 0 : Float.parseFloat(model.getPlanner_ext_info().getPln_max_ror());

                if (pln_max_ror == 0) {
                    viewHolder.tv_plan_info.setText("0.00%");
                } else {
                    viewHolder.tv_plan_info.setText(df.format(pln_max_ror * 100) + "%");
                }
            } catch (Exception e) {
                viewHolder.tv_plan_info.setText("--");
            }
            viewHolder.view_top_line.setVisibility(View.VISIBLE);
            // The listener holds this row's model and button, so a successful reply can update
            // both.
            viewHolder.tv_attention.setOnClickListener(new BtnAttentionClickListener(model, viewHolder.tv_attention));



            MGrageInfoModel gradeInfo=model.getGrade_info();

            if(null!=gradeInfo){
                EvaluateUtils.setPlannerEvaluateStarIcon(gradeInfo,viewHolder.plan_grade_star,viewHolder.pkg_grade_star);
            }else{
                // Without grade info, the stars are hidden, so a recycled row drops the last planner's.
                viewHolder.plan_grade_star.setVisibility(View.GONE);
                viewHolder.pkg_grade_star.setVisibility(View.GONE);
            }

            // Row taps open the planner page for the model bound now, because the listener is
            // replaced on every bind.
            viewHolder.rl_lcs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    turn2LcsActivity(model);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return view;
    }

    @NBSInstrumented
    class BtnAttentionClickListener implements View.OnClickListener {

        private MUserModel userModel;
        private TextView tv_attention;

        public BtnAttentionClickListener(MUserModel userModel, TextView tv_attention) {
            this.userModel = userModel;
            this.tv_attention = tv_attention;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The attention request is sent only when isToLogin returns false; otherwise this tap
            // does nothing more here.
            if (!ModuleProtocolUtils.isToLogin(mContext))
                dealAttention(userModel, tv_attention);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /*
     * 处理关注操作
     */
    private void dealAttention(final MUserModel mUserModel, TextView tv_attention) {
        // A value of 1 leads to a remove request; 0 or any other value leads to an add request.
        if (mUserModel.getIs_attention() == 1) { // 当前状态为已关注，执行取消关注
            plannerAttentionAction("del", mUserModel, tv_attention);
        } else { // 当前状态为未关注，执行关注
            plannerAttentionAction("add", mUserModel, tv_attention);
        }
    }

    /*
     * 处理关注操作
     */
    private void plannerAttentionAction(final String opt, final MUserModel model, final TextView tv_attention) {
        // mContext must be an Activity here, because the cast throws otherwise. The call passes a
        // tag string, the planner's p_uid, the activity and the opt value.
        SearchApis.userPlanner("TopicLcsAdapter", model.getP_uid(), (Activity) mContext, opt, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The reply counts as success only when its text parses as true, ignoring case;
                // any other reply leaves the model and button unchanged.
                if (Boolean.parseBoolean(object.toString())) {
                    if ("add".equals(opt)) {
                        model.setIs_attention(1);
                        setAttentionState(1, tv_attention);
                        // Only adding shows a toast; removing updates silently.
                        ToastUtil.show(FrameworkApp.getInstance(), "已添加私人理财师");
                    }
                    if ("del".equals(opt)) {
                        model.setIs_attention(0);
                        setAttentionState(0, tv_attention);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // A failed request shows the error message and leaves the follow state as it was.
                ToastUtil.show(FrameworkApp.getInstance(), errorMsg);
            }
        });
    }

    /**
     * Draws the button for a follow state, where 1 means followed and anything else means not
     * followed, matching getView.
     */
    private void setAttentionState(int is_attention, TextView tv_attention) {
        if (1 == is_attention) {
            tv_attention.setText("已关注");
            tv_attention.setTextColor(Color.parseColor("#808080"));
            tv_attention.setBackgroundResource(R.drawable.lcs_search_btn_attention_selt);
        } else {
            tv_attention.setText("关注");
            tv_attention.setTextColor(Color.parseColor("#FFFFFF"));
            tv_attention.setBackgroundResource(R.drawable.btn_attention_deff);
        }
    }

    private void turn2LcsActivity(MUserModel model) {

        // The planner page is chosen by CircleEnum.PLANNER and the planner by the p_uid parameter.
        Map<String, String> params = new HashMap<>();
        params.put("p_uid", model.getP_uid());
        ModuleProtocolUtils.getBaseApp(mContext).agreementData.turn2Activity(mContext, CircleEnum.PLANNER, params);
        // Click tracking runs after the page is requested, on the tracker instance for the current
        // user's UID.
        EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackClickSearchResult(mContext, "理财师");
    }

    /** Appends a page of rows to the list the adapter was given. */
    public void addData(List<MUserModel> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /** Replaces the rows of the list the adapter was given. */
    public void refreshData(List<MUserModel> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
