/*
 * Binds a list of topics into rows from a vertical item layout, each with cover image, title,
 * follower count and follow button, and no new or hot badge. A follow tap reports the topic id,
 * current follow flag and title to the host's callback. attentionSuccess then writes the outcome
 * into the stored models and redraws. A tap elsewhere on a row opens the topic detail screen by id
 * through the module protocol.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.NewsTopicDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 全部话题列表
 */
public class AllTopicFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor with the caller's own list, so changes made by attentionSuccess
     * show up in that list too.
     */
    private List<NewsTopicDataModel> dataList = new ArrayList<>();

    public AllTopicFragmentAdapter(Context context, List<NewsTopicDataModel> data) {
        this.context = context;
        this.dataList = data;
    }

    /**
     * 关注成功
     *
     * @param isAttention 是否关注成功
     */
    public void attentionSuccess(boolean isAttention, int id) {
        // The outcome is set explicitly rather than toggled: true marks each matching topic
        // followed and adds one fan, false marks it unfollowed and removes one. Repeated calls add
        // up, so two calls with true for a topic with 50 fans leave it followed with 52.
        if (isAttention) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId() == id) {
                    dataList.get(i).setIs_fans(1);
                    dataList.get(i).setFans(dataList.get(i).getFans() + 1);
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId() == id) {
                    dataList.get(i).setIs_fans(0);
                    dataList.get(i).setFans(dataList.get(i).getFans() - 1);
                }
            }
        }
        // Redraws all rows even when no id matched.
        notifyDataSetChanged();
    }

    public void setCallBack(AllTopicFragmentAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Null until setCallBack is called; follow taps then do nothing.
     */
    private AllTopicFragmentAdapterCallBack callBack;

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row takes its layout params from
        // the parent and the RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vertical_all_topic_fragment, parent, false);
        return new AllTopicFragmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        AllTopicFragmentViewHolder allTopicFragmentViewHolder = (AllTopicFragmentViewHolder) holder;
        allTopicFragmentViewHolder.initView(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class AllTopicFragmentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mTvTitle;
        private TextView mTvAttentionNum;
        private LinearLayout mLlAttention;
        private TextView mTvAttention;

        public AllTopicFragmentViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.riv_allTopicVer_item);
            mTvTitle = itemView.findViewById(R.id.tv_title_allTopicVer_item);
            mTvAttentionNum = itemView.findViewById(R.id.tv_attentionNum_allTopicVer_item);
            mLlAttention = itemView.findViewById(R.id.ll_attentionBg_allTopicVer_item);
            mTvAttention = itemView.findViewById(R.id.tv_attention_allTopicVer_item);
        }

        /**
         * Every view and both listeners are reset on each bind, so recycled holders carry nothing
         * from an earlier topic.
         */
        private void initView(NewsTopicDataModel newsTopicDataModel) {
            Glide.with(context).load(newsTopicDataModel.getImg()).into(mIv);
            mTvTitle.setText(newsTopicDataModel.getTitle());
            // Above 9999 the count is divided by 10000 and shown with one decimal in the default
            // locale: 25000 becomes 2.5W关注, while 800 stays 800关注.
            if (newsTopicDataModel.getFans() > 9999) {
                double tenThousands = newsTopicDataModel.getFans() / 10000.0;
                mTvAttentionNum.setText(String.format("%.1f", tenThousands) + "W关注");
            } else {
                mTvAttentionNum.setText(newsTopicDataModel.getFans() + "关注");
            }
            // Only a flag equal to 1 gets the grey 已关注 style; anything else gets the theme-colored
            // +关注 button.
            if (newsTopicDataModel.getIs_fans() == 1) {
                mLlAttention.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rectangle_f6f6f7_14dip_bg));
                mTvAttention.setText("已关注");
                mTvAttention.setTextColor(Color.parseColor("#8D8F97"));
            } else {
                mLlAttention.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rectangle_whitebg_themeline_14dip_bg));
                mTvAttention.setText("+关注");
                mTvAttention.setTextColor(context.getColor(R.color.lcs_color_theme));
            }
            mLlAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // Values are read from the bound model at tap time, so a flag changed by
                        // attentionSuccess is what gets reported.
                        callBack.attentionCallBack(newsTopicDataModel.getId(), newsTopicDataModel.getIs_fans(), newsTopicDataModel.getTitle());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleProtocolUtils
                            .getBaseApp(itemView.getContext())
                            .getCommonModuleProtocol()
                            .turnToTalkDetailActivity(itemView.getContext(), String.valueOf(newsTopicDataModel.getId()));
                }
            });
        }
    }

    /**
     * The host implements this to handle follow taps; isFan is the topic's flag at the time of the
     * tap, 1 meaning followed.
     */
    public interface AllTopicFragmentAdapterCallBack {

        /**
         * 关注按钮
         * @param id 详情id
         * @param isFan 是否是粉丝
         * @param title 源topic名称
         */
        void attentionCallBack(int id, int isFan, String title);
    }
}
