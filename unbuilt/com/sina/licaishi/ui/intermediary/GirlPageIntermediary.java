/*
 * Binds one row layout for the finance-girl home page list from MFinanceGirlBaseModel items, with
 * no view-type split. Each bind fills time, title, sticky badge, an optional image with its title
 * bar, the summary, and a bottom spacer on the last row. It then sets a row click that runs
 * dealTurn2Activity. Navigation reads the type and target fields from the item's nested p model,
 * while title and content come from the item itself.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MFinanceGirlBaseModel;
import com.sina.licaishi.model.PushTypeModel;
import cn.bravelix.perofficial.ui.viewHolder.GirlPagePushViewHolder;
import cn.bravelix.perofficial.util.MsgUtils;
import com.pelrezo.framework.util.k;

/**
 * 理财女郎主页中介着
 */

public class GirlPageIntermediary extends BaseIntermediary<MFinanceGirlBaseModel> {

    /**
     * Created once in the constructor and shared by all binds.
     */
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context mContext;

    /** image options **/
    public static DisplayImageOptions girlOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_girl_msg_default)
            .showImageForEmptyUri(R.drawable.bg_girl_msg_default)
            .showImageOnFail(R.drawable.bg_girl_msg_default)
            .cacheInMemory(true) .cacheOnDisk(true)
            . considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
            .build();

    public GirlPageIntermediary(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses the same layout.
        return new GirlPagePushViewHolder(inflater.inflate(R.layout.item_financegirl_page, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getViewHolder only creates this holder class.
        GirlPagePushViewHolder viewHolder = (GirlPagePushViewHolder) holder;
        final MFinanceGirlBaseModel item = getItem(position);
        //设置日期
        viewHolder.tv_time.setText(TextUtils.isEmpty(item.getSend_time()) ? "" : k.h(item.getSend_time()));
        //标题
        viewHolder.tv_title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        //是否置顶
        if (!TextUtils.isEmpty(item.getIs_top())) {
            //接口数据 2为置顶
            viewHolder.tv_sticky.setVisibility("2".equals(item.getIs_top()) ? View.VISIBLE : View.GONE);
        } else {
            // The badge is hidden explicitly because a recycled holder may still show it from a
            // previous item.
            viewHolder.tv_sticky.setVisibility(View.GONE);
        }

        //图片
        if (!TextUtils.isEmpty(item.getImage())) {
            viewHolder.iv_image.setVisibility(View.VISIBLE);
            // The title bar is shown and hidden together with the image.
            viewHolder.ll_title.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImage(), viewHolder.iv_image, girlOptions);
        } else {
            viewHolder.iv_image.setVisibility(View.GONE);
            viewHolder.ll_title.setVisibility(View.GONE);
        }

        //摘要
        viewHolder.tv_summary.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        //最后一个item 显示底部留白
        if (position == getItemCount() - 1) {
            viewHolder.v_empty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_empty.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so it always holds this bind's item.
        viewHolder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (item != null) {
                    dealTurn2Activity(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * 处理item点击事件
     *
     * @param item
     */
    private void dealTurn2Activity(MFinanceGirlBaseModel item) {
        // Title and content come from the item, not from p, before being passed to the link
        // screens.
        PushTypeModel typeModel = item.getP();
        //标题
        String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
        //摘要
        String content = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
        // If p is null, nothing happens. Here t itself is not null-checked, so a null or
        // non-numeric t makes Integer.valueOf throw NumberFormatException on click.
        if (typeModel != null) {
            int type = Integer.valueOf(typeModel.getT());
            String id = typeModel.getId();
            String url = typeModel.getUrl();
            String keyword = typeModel.getK();
            String pln_id = typeModel.getPln_id();

            // The type-to-screen mapping matches the message list; types such as 7 or anything
            // above 17 match no case and do nothing.
            switch (type) {
                case 1:
                    MsgUtils.turn2PlanCollectActivity(mContext);
                    break;
                case 2:
                    MsgUtils.turn2BuyLookPointActivity(mContext);
                    break;
                case 3:
                    MsgUtils.turn2PkgDetailActivity(mContext, id);
                    break;
                case 4:
                    MsgUtils.turn2ViewDetailActivity(mContext, id);
                    break;
                case 5:
                    MsgUtils.turn2PlanerDetailActivity(mContext, id);
                    break;
                case 6:
                    MsgUtils.turn2PlanTalkActivity(mContext, id, pln_id);
                    break;
                case 8:
                    MsgUtils.turn2AskDetailActivity(mContext, id);
                    break;
                case 9:
                    MsgUtils.turn2TalkTopicDetailActivity(mContext, id);
                    break;
                case 10:
                    MsgUtils.turn2PlannerActivity(mContext, id);
                    break;
                case 11:
                    MsgUtils.turn2SearchResultActivity(mContext, keyword);
                    break;
                case 12://链接
                    MsgUtils.turn2LinkDetailActivity(mContext, url, title, content);
                    break;
                case 13:
                    MsgUtils.turnAskRootListActivity(mContext);
                    break;
                case 14://图片链接
                    MsgUtils.turn2ImageLinkDetailActivity(mContext, url, title, content);
                    break;

                case 15:
                    MsgUtils.turn2LcsLiveActivity(mContext);
                    break;

                case 16:
                    MsgUtils.turn2LcsGoldSilverActivity(mContext);
                    break;

                case 17:
                    MsgUtils.turn2CashMainActivity(mContext);
                    break;
            }
        }

    }
}
