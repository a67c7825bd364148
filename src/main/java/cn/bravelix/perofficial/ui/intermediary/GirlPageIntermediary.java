/*
 * Binds message feed rows: time, title, a sticky badge, an optional image with its title row, a
 * summary and a trailing spacer on the last row. A row tap parses nothing itself; it reads the
 * item's already-built PushTypeModel, turns its numeric type code into one MsgUtils destination
 * and passes along the item's title and content. Images load through the shared Universal Image
 * Loader singleton with the static options below.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.MFinanceGirlBaseModel;
import cn.bravelix.perofficial.model.PushTypeModel;
import cn.bravelix.perofficial.ui.viewHolder.GirlPagePushViewHolder;
import cn.bravelix.perofficial.util.MsgUtils;

import com.android.uilib.adapter.BaseIntermediary;
import com.nortevio.chart.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelrezo.framework.util.DateUtils2;

public class GirlPageIntermediary extends BaseIntermediary<MFinanceGirlBaseModel> {
    private LayoutInflater inflater;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Shared by every instance: the same default drawable covers loading, empty URI and failure,
     * images are cached in memory and on disk, EXIF orientation is honoured, and the fade-in lasts
     * 0 ms so images appear at once.
     */
    public static DisplayImageOptions girlOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_girl_msg_default).showImageForEmptyUri(R.drawable.bg_girl_msg_default)
            .showImageOnFail(R.drawable.bg_girl_msg_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(0))
            .build();


    public GirlPageIntermediary(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from a different R class than the drawable used in the options above.
        View itemView = inflater.inflate(com.sina.licaishi.R.layout.item_financegirl_page, parent, false);
        return new GirlPagePushViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Unchecked cast that relies on getViewHolder producing only this holder type.
        GirlPagePushViewHolder holder = (GirlPagePushViewHolder) (vh);
        final MFinanceGirlBaseModel item = this.getItem(position);
        holder.tv_time.setText(TextUtils.isEmpty(item.getSend_time()) ? "" : DateUtils2.formatTime(item.getSend_time()));
        holder.tv_title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // The sticky badge shows only when is_top equals "2"; "1", any other value or an empty
        // flag hides it.
        if (!TextUtils.isEmpty(item.getIs_top())) {
            holder.tv_sticky.setVisibility("2".equals(item.getIs_top()) ? View.VISIBLE : View.GONE);
        } else {
            holder.tv_sticky.setVisibility(View.GONE);
        }
        // The title row is tied to the image: both show or both hide.
        if (!TextUtils.isEmpty(item.getImage())) {
            holder.iv_image.setVisibility(View.VISIBLE);
            holder.ll_title.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImage(), holder.iv_image, girlOptions);
        } else {
            holder.iv_image.setVisibility(View.GONE);
            holder.ll_title.setVisibility(View.GONE);
        }

        holder.tv_summary.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        // The spacer appears under the final row only, e.g. position 9 of 10 items.
        if (position == getItemCount() - 1) {
            holder.v_empty.setVisibility(View.VISIBLE);
        } else {
            holder.v_empty.setVisibility(View.GONE);
        }
        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (item != null) {
                    dealTurn2Activity(item);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Reads the pre-parsed PushTypeModel from getP; a null model makes the tap do nothing.
     */
    private void dealTurn2Activity(MFinanceGirlBaseModel item) {
        PushTypeModel model = item.getP();
        String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
        String content = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
        if (model != null) {
            // t must be a decimal integer string, or the tap does nothing.
            // Types not listed in the switch are ignored.
            int type;
            try {
                // A null t also throws NumberFormatException here and returns.
                type = Integer.valueOf(model.getT());
            } catch (NumberFormatException e) {
                return;
            }
            // All four fields are read up front; each case uses only some, e.g. type 12 uses url
            // with title and content, while type 10 uses only id.
            String id = model.getId();
            String url = model.getUrl();
            String keyword = model.getK();
            String pln_id = model.getPln_id();
            // Types 2 and 15 open fixed screens, 11 searches by keyword, 6 needs both id and
            // pln_id, and 4 and 10 open by id.
            switch (type) {
                case 2:
                    MsgUtils.turn2BuyLookPointActivity(mContext);
                    break;
                case 12:
                    //link
                    MsgUtils.turn2LinkDetailActivity(mContext, url, title, content);
                    break;
                case 15:
                    MsgUtils.turn2LcsLiveActivity(mContext);
                    break;
                case 11:
                    MsgUtils.turn2SearchResultActivity(mContext, keyword);
                    break;
                case 6:
                    MsgUtils.turn2PlanTalkActivity(mContext, id, pln_id);
                    break;
                case 10:
                    MsgUtils.turn2PlannerActivity(mContext, id, null);
                    break;
                case 14:
                    //link of image url
                    MsgUtils.turn2ImageLinkDetailActivity(mContext, url, title, content);
                    break;
                case 4:
                    //观点详情页
                    MsgUtils.turn2ViewDetailActivity(mContext, id);
                    break;
            }
        }
    }


}
