/*
 * Turns a list of finance-girl message models into two RecyclerView row kinds: image-text cards
 * and chat-style session bubbles. getItemViewType picks the kind from whether the item's
 * content_client carries a non-empty image. getViewHolder then inflates the matching layout, and
 * onBindViewHolder hands the holder to the matching set* method. Session text gets spans, and a
 * blue "查看详情" guide with an icon is appended when the message leads somewhere. Row and text clicks
 * go through dealTurn2Activity, which maps the numeric type t to one MsgUtils navigation call.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.adapter.BaseIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel;
import com.sina.licaishi.model.PushTypeModel;
import com.sina.licaishi.ui.activity.GirlFlexibleSpaceActivity;
import com.sina.licaishi.ui.viewHolder.GirlMsgImagePushViewHolder;
import com.sina.licaishi.ui.viewHolder.GirlMsgSessionPushViewHolder;
import cn.bravelix.perofficial.util.MsgUtils;
import com.pelrezo.framework.util.k;

/**
 * 理财女郎信息中介者
 */

public class GirlMsgIntermediary extends BaseIntermediary<MFinanceGirlMsgBaseModel> {

    //图文
    private static final int TYPE_IMAGE_TEXT = 0;

    //对话
    private static final int TYPE_SESSION = 1;

    /**
     * Created once in the constructor and reused by every bind.
     */
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context mContext;

    /**
     * image options
     **/
    public static DisplayImageOptions girlOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_girl_msg_default)
            .showImageForEmptyUri(R.drawable.bg_girl_msg_default)
            .showImageOnFail(R.drawable.bg_girl_msg_default)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
            .build();

    /**
     * mContext is later passed to startActivity with no NEW_TASK flag, so it is expected to be an
     * Activity context.
     */
    public GirlMsgIntermediary(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * A null content_client or an empty image both give TYPE_SESSION. For example, an item whose
     * image is "" is drawn as a chat bubble.
     */
    @Override
    public int getItemViewType(int position) {
        //判断类型
        if (getItem(position).getContent_client() != null && !TextUtils.isEmpty(getItem(position).getContent_client().getImage())) {
            return TYPE_IMAGE_TEXT;
        } else {
            return TYPE_SESSION;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, and any value other than TYPE_IMAGE_TEXT gets the
        // session layout.
        if (viewType == TYPE_IMAGE_TEXT) {
            View view = inflater.inflate(R.layout.item_financegirl_msg_image, parent, false);
            viewHolder = new GirlMsgImagePushViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_financegirl_msg_session, parent, false);
            viewHolder = new GirlMsgSessionPushViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by viewType. getViewHolder only creates these
        // two classes, so one branch always matches.
        if (holder instanceof GirlMsgImagePushViewHolder) {
            setImageTextViewHolder((GirlMsgImagePushViewHolder) holder, position);
        } else if (holder instanceof GirlMsgSessionPushViewHolder) {
            setSessionViewHolder((GirlMsgSessionPushViewHolder) holder, position);
        }

    }

    /**
     * 设置图文viewHolder
     *
     * @param holder
     * @param position
     */
    private void setImageTextViewHolder(GirlMsgImagePushViewHolder holder, final int position) {
        final MFinanceGirlMsgBaseModel item = getItem(position);

        //时间
        holder.tv_msg_time.setText(TextUtils.isEmpty(item.getP_time()) ? "" : k.h(item.getP_time()));
        //标题
        if (item.getContent_client()!=null)
            holder.tv_title.setText(TextUtils.isEmpty(item.getContent_client().getTitle()) ? "" : item.getContent_client().getTitle());
        //时间
        String time = item.getP_time();
        // p_time is sliced at fixed positions: characters 5–6 become the month and characters 8–9
        // the day. A yyyy-MM-dd prefix is assumed, and a non-empty value shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        holder.tv_time.setText(TextUtils.isEmpty(time) ? "" : time.substring(5, 7) + "月" + time.substring(8, 10) + "日");

        //图片
        if (item.getContent_client()!=null&&!TextUtils.isEmpty(item.getContent_client().getImage())) {
            // The title is shown and hidden together with the image.
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getContent_client().getImage(), holder.iv_image, girlOptions);
        } else {
            holder.iv_image.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.GONE);
        }

        //摘要
        if (item.getContent_client()!=null)
            holder.tv_summary.setText(TextUtils.isEmpty(item.getContent_client().getContent()) ? "" : item.getContent_client().getContent());
        // The listener is replaced on every bind, so a recycled holder always acts on the item and
        // position of its latest bind.
        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter/exit calls bracket the handler body for click tracing, and exit runs
                // after navigation.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (item != null) {
                    dealTurn2Activity(item);
                    // After navigation, the title and the bound position, turned into a string,
                    // are reported to the statistics object.
                    LCSApp.getInstance().sensorStatisticEvent.r(item.getContent_client().getTitle(), position + "");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    /**
     * 设置普通消息viewHolder
     */
    private void setSessionViewHolder(GirlMsgSessionPushViewHolder holder, final int position) {
        final MFinanceGirlMsgBaseModel item = getItem(position);

        //时间
        holder.tv_msg_time.setText(TextUtils.isEmpty(item.getP_time()) ? "" : k.h(item.getP_time()));
        //内容
        if (item.getContent_client()!=null) //防止空指针异常
            holder.tv_msg.setText(TextUtils.isEmpty(item.getContent_client().getContent()) ? "" : item.getContent_client().getContent());
        else
            holder.tv_msg.setText("");

        // Decoration runs only when content_client, t and content are all non-null; otherwise
        // tv_msg keeps the plain text set just above.
        if (item.getContent_client()!=null&&item.getContent_client().getT()!=null&&item.getContent_client().getContent()!=null) {
            // parseInt runs during bind, so a non-numeric t throws here instead of on click.
            switch (Integer.parseInt(item.getContent_client().getT())) {
                // These types always get the guide suffix, whatever their id or url.
                case 1://方案
                case 2://买点
                case 13://问股
                case 15://直播
                case 16://金银
                    addGuideForMsg(holder.tv_msg, item.getContent_client().getContent());
                    break;
                case 11://搜索关键字
                    // With an empty keyword, the plain unstyled text set above stays in place.
                    if (!TextUtils.isEmpty(item.getContent_client().getK())) {
                        addGuideForMsg(holder.tv_msg, item.getContent_client().getContent());
                    }
                    break;

                default:
                    // Any other type gets the guide only if it carries a url or an id. For
                    // example, t=12 with a url gets the guide, while t=7 with neither gets only
                    // the black 14dip style.
                    if (TextUtils.isEmpty(item.getContent_client().getUrl()) && TextUtils.isEmpty(item.getContent_client().getId())) {
                        setNormalMsg(holder.tv_msg, item.getContent_client().getContent());
                    } else {
                        addGuideForMsg(holder.tv_msg, item.getContent_client().getContent());
                    }
                    break;
            }
        }

        // This always opens the home page, whatever the bound item is.
        holder.iv_finance_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                turn2FinanceGirlPage();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.tv_msg.setOnClickListener(new View.OnClickListener() {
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
     * 处理需要引导的消息
     *
     * @param msg        消息内容
     * @param tv_finance 文字对象
     */
    private void addGuideForMsg(TextView tv_finance, String msg) {

        // The suffix is 7 characters long (3 spaces plus 4 characters), and every span below is
        // placed relative to builder.length().
        SpannableStringBuilder builder = new SpannableStringBuilder(msg + "   查看详情");//在消息后添加查看详情文字
        Drawable d = androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.icon_timeline_card);
        // Without bounds the drawable has zero size and the ImageSpan would draw nothing.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        // 设置文字大小（绝对值,单位：成像素）
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, builder.length() - 7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置文字的前景色
        builder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(mContext, R.color.lcs_black)), 0, builder.length() - 7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 卡片图标
        ImageSpan imageSpan_card = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        // 图标替换“查看详情”前的最后一个空格
        builder.setSpan(imageSpan_card, builder.length() - 5, builder.length() - 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Worked example: for msg "abc", the length is 10. Indices 0–3 are black, the spaces at 3
        // and 4 are left unstyled, the icon covers index 5, and indices 6–10 are blue. The true
        // flag makes 14 a dip value.
        builder.setSpan(new AbsoluteSizeSpan(14, true), builder.length() - 4, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(mContext, R.color.color_blue)), builder.length() - 4,
                builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_finance.setText(builder);
    }

    /**
     * 设置普通消息内容
     *
     * @param msg
     * @param tv_finance
     */
    private void setNormalMsg(TextView tv_finance, String msg) {
        // The whole message gets 14dip black. An empty msg gives spans over the empty range 0–0.
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // 设置文字大小（绝对值,单位：成像素）
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置文字的前景色
        builder.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(mContext, R.color.lcs_black)), 0, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_finance.setText(builder);
    }

    /**
     * 跳转到理财女郎主页
     */
    private void turn2FinanceGirlPage() {
        mContext.startActivity(new Intent(mContext, GirlFlexibleSpaceActivity.class));
    }

    /**
     * 处理item点击事件
     *
     * @param item
     */
    private void dealTurn2Activity(final MFinanceGirlMsgBaseModel item) {
        // If content_client or t is null, the click does nothing.
        final PushTypeModel typeModel = item.getContent_client();
        if (typeModel != null && typeModel.getT() != null) {
            //标题
            String title = TextUtils.isEmpty(typeModel.getTitle()) ? "" : typeModel.getTitle();
            //摘要
            String content = TextUtils.isEmpty(typeModel.getContent()) ? "" : typeModel.getContent();
            // Integer.valueOf throws NumberFormatException when t is not numeric. This
            // happens on the click, not on bind.
            int type = Integer.valueOf(typeModel.getT());
            String id = typeModel.getId();
            String url = typeModel.getUrl();
            String keyword = typeModel.getK();
            String pln_id = typeModel.getPln_id();
            // Types 3, 4, 5, 8, 9 and 10 pass id; 6 adds pln_id; 11 passes the keyword; 12 and 14
            // pass url with title and content, where null becomes "". The remaining listed types
            // need only the context. Values such as 7 or anything above 17 match no case and do
            // nothing.
            switch (type) {
                case 1:
                    MsgUtils.turn2PlanCollectActivity(mContext);
                    break;
                case 2:
                    MsgUtils.turn2BuyLookPointActivity(mContext);
                    break;
                case 3://组合详情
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
