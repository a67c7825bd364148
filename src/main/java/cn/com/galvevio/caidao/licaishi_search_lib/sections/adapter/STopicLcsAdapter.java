/*
 * Binds planner models to search_lcs_item_with_times rows, looking views up by id on each bind
 * because the holder keeps no references. The follow button first checks login through
 * ModuleProtocolUtils, then calls SearchApis.userPlanner with add or del. Only a reply reading
 * true updates the model's is_attention and, if the button still shows that model, its look. The
 * model holds the follow state, so a row bound again later shows the new state. A tap elsewhere on
 * the row opens the planner page through agreementData with the p_uid.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;
import cn.com.galvevio.caidao.licaishi_search_lib.api.SearchApis;

import com.android.uilib.adapter.BaseIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The planner rows of a search result list: a tap opens the planner's page, the button follows
 * or unfollows (is_attention 1: followed).
 */
public class STopicLcsAdapter extends BaseIntermediary<MUserModel> {

    public STopicLcsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; it holds only the item
        // view.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.search_lcs_item_with_times, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MUserModel model = getItem(position);
        if (model == null) {
            return;
        }
        View view = holder.itemView;
        ImageView header = view.findViewById(R.id.iv_header);
        if (!HtmlColorUtil.isEmpty(model.getImage())) {
            ImageLoader.getInstance().displayImage(model.getImage(), header, Constants2.radiu_90_options);
        } else {
            header.setImageResource(R.drawable.avatar_default);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.tv_position)).setText(model.getCompany_name());
        ((TextView) view.findViewById(R.id.tv_view_ask_num)).setText(mContext.getString(R.string.lcs_relation_count, model.getView_num() + ""));
        ((TextView) view.findViewById(R.id.tv_view_answer_num)).setText(model.getAsk_num() + "");
        final TextView attention = view.findViewById(R.id.tv_attention);
        setAttentionState(model.getIs_attention(), attention);
        // The model is stored as the tag under the button's own id, so the async callback can
        // check whether the recycled button still belongs to this model.
        attention.setTag(R.id.tv_attention, model);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isToLogin returns true nothing is sent. The opt is read from the model at
                // tap time: is_attention 1 sends del, and any other value sends add.
                if (!ModuleProtocolUtils.isToLogin(mContext)) {
                    attentionAction(model.getIs_attention() == 1 ? "del" : "add", model, attention);
                }
            }
        });
        view.findViewById(R.id.rl_lcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("p_uid", model.getP_uid());
                ModuleProtocolUtils.getBaseApp(mContext).agreementData.turn2Activity(mContext, CircleEnum.PLANNER, params);
            }
        });
    }

    private void attentionAction(final String opt, final MUserModel model, final TextView attention) {
        // mContext is cast to Activity, so the adapter must be built with an Activity context or
        // this throws ClassCastException.
        SearchApis.userPlanner("STopicLcsAdapter", model.getP_uid(), (Activity) mContext, opt, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Only a reply whose text is "true", ignoring case, counts as done; any other
                // reply, including the empty string userPlanner gives for missing data, changes
                // nothing and shows nothing.
                if (Boolean.parseBoolean(String.valueOf(object))) {
                    int state = "add".equals(opt) ? 1 : 0;
                    model.setIs_attention(state);
                    // The comparison is by identity: if the button was rebound to another planner
                    // while the request ran, only the model changes and the new row's look stays
                    // as it is.
                    if (attention.getTag(R.id.tv_attention) == model) {
                        setAttentionState(state, attention);
                    }
                    // Only a follow shows a toast; an unfollow is silent.
                    if (state == 1) {
                        ToastUtil.show(FrameworkApp.getInstance(), "已添加私人理财师");
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.show(FrameworkApp.getInstance(), errorMsg);
            }
        });
    }

    private void setAttentionState(int is_attention, TextView attention) {
        // Any value other than 1, such as 0 or 2, shows the unfollowed look.
        if (1 == is_attention) {
            attention.setText("已关注");
            attention.setTextColor(Color.parseColor("#808080"));
            attention.setBackgroundResource(R.drawable.lcs_search_btn_attention_selt);
        } else {
            attention.setText("关注");
            attention.setTextColor(Color.parseColor("#FFFFFF"));
            attention.setBackgroundResource(R.drawable.btn_attention_deff);
        }
    }
}
