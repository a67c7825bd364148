/*
 * Binds a list of topics into rows built from a horizontal item layout. Each row shows a cover
 * image, title, follower count, a new or hot badge and a follow button. A follow tap reports the
 * topic id, its current follow flag and its title to the host's callback, and attentionSuccess
 * flips that flag and the fan count in the stored models before redrawing. A tap elsewhere on a
 * row opens the topic detail screen by id through the module protocol.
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
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 全部话题列表
 */
public class AllTopicActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the constructor's list itself rather than a copy, so updateData and attentionSuccess
     * also change the caller's list.
     */
    private List<NewsTopicRecommendDataModel> dataList = new ArrayList();

    public AllTopicActivityAdapter(Context context, List<NewsTopicRecommendDataModel> data) {
        this.context = context;
        this.dataList = data;
    }

    /**
     * Clears the shared list, refills it with the new items and redraws every row; an empty
     * argument leaves the adapter showing nothing.
     */
    public void updateData(List<NewsTopicRecommendDataModel> data) {
        this.dataList.clear();
        this.dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 关注成功
     *
     * @param isAttention 是否关注成功
     */
    public void attentionSuccess(boolean isAttention, int id) {
        // Each model whose id matches has its follow state inverted from its stored value. A
        // followed topic with 120 fans becomes unfollowed with 119, and an unfollowed one with 120
        // becomes followed with 121; no match changes nothing.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() == id) {
                if (dataList.get(i).getIs_fans() == 1) {
                    dataList.get(i).setIs_fans(0);
                    dataList.get(i).setFans(dataList.get(i).getFans() - 1);
                } else {
                    dataList.get(i).setIs_fans(1);
                    dataList.get(i).setFans(dataList.get(i).getFans() + 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallBack(AllTopicActivityAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stays null until setCallBack is called, and follow taps made before then are ignored.
     */
    private AllTopicActivityAdapterCallBack callBack;

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row its layout params and
        // leaves adding it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_all_topic_activity, parent, false);
        return new AllTopicActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        AllTopicActivityViewHolder allTopicActivityViewHolder = (AllTopicActivityViewHolder) holder;
        allTopicActivityViewHolder.initView(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class AllTopicActivityViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIv;
        private TextView mTvTitle;
        private ImageView mIvType;
        private TextView mTvAttentionNum;
        private LinearLayout mLlAttention;
        private TextView mTvAttention;

        public AllTopicActivityViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.riv_allTopicHor_item);
            mTvTitle = itemView.findViewById(R.id.tv_title_allTopicHor_item);
            mIvType = itemView.findViewById(R.id.iv_type_allTopicHor_item);
            mTvAttentionNum = itemView.findViewById(R.id.tv_attentionNum_allTopicHor_item);
            mLlAttention = itemView.findViewById(R.id.ll_attentionBg_allTopicHor_item);
            mTvAttention = itemView.findViewById(R.id.tv_attention_allTopicHor_item);
        }

        /**
         * Every bind sets all views and both click listeners again, so a recycled holder keeps
         * nothing from an earlier topic.
         */
        private void initView(NewsTopicRecommendDataModel newsTopicRecommendDataModel) {
            Glide.with(context).load(newsTopicRecommendDataModel.getImg()).into(mIv);
            mTvTitle.setText(newsTopicRecommendDataModel.getTitle());
            // Counts above 9999 are shown in units of ten thousand with one decimal in the default
            // locale: 12345 gives 1.2345, shown as 1.2W关注, while 9999 stays 9999关注.
            if (newsTopicRecommendDataModel.getFans() > 9999) {
                double tenThousands = newsTopicRecommendDataModel.getFans() / 10000.0;
                mTvAttentionNum.setText(String.format("%.1f", tenThousands) + "W关注");
            } else {
                mTvAttentionNum.setText(newsTopicRecommendDataModel.getFans() + "关注");
            }
            // The new badge wins when both flags are 1; with neither, the badge is hidden so a
            // recycled row drops its old one.
            if (newsTopicRecommendDataModel.getIs_new() == 1) {
                mIvType.setImageResource(R.drawable.icon_new_news);
                mIvType.setVisibility(View.VISIBLE);
            } else if (newsTopicRecommendDataModel.getIs_hot() == 1) {
                mIvType.setImageResource(R.drawable.icon_hot_news);
                mIvType.setVisibility(View.VISIBLE);
            } else {
                mIvType.setVisibility(View.GONE);
            }
            // Only a flag of exactly 1 counts as followed and gets the grey 已关注 style; any other
            // value shows the theme-colored +关注 button.
            if (newsTopicRecommendDataModel.getIs_fans() == 1) {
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
                    // Id, flag and title are read from the bound model at tap time, so a flag
                    // already changed by attentionSuccess is what gets reported.
                    if (callBack != null) {
                        callBack.attentionCallBack(newsTopicRecommendDataModel.getId(), newsTopicRecommendDataModel.getIs_fans(), newsTopicRecommendDataModel.getTitle());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleProtocolUtils
                            .getBaseApp(itemView.getContext())
                            .getCommonModuleProtocol()
                            .turnToTalkDetailActivity(itemView.getContext(), String.valueOf(newsTopicRecommendDataModel.getId()));
                }
            });
        }
    }

    /**
     * Implemented by the host to handle follow taps; isFan is the topic's flag at the moment of
     * the tap, 1 meaning followed.
     */
    public interface AllTopicActivityAdapterCallBack {

        /**
         * 关注按钮
         *
         * @param id    详情id
         * @param isFan 是否是粉丝
         */
        void attentionCallBack(int id, int isFan, String title);
    }
}
