/*
 * Shows a list of promoted videos beneath a fixed search row in a RecyclerView. Callers fill the
 * adapter through setData, which replaces the list, or addData, which appends to it, and both ask
 * for a full rebind. getItemViewType gives the header type only to position 0, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills a video row from the model one position
 * earlier. Taps on a row's cover, avatar or author name go to an optional PromotionVideoListener
 * and are also reported as a click event. A tap on the search row opens search through the module
 * protocol.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.PromotionVideoListModel;
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation;
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoNewViewHolder;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.view.RoundedImageView;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is always the search row and every later position is a video row. The item count is
 * mData.size() + 1, so position n shows mData element n - 1.
 */
public class PromotionViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the video models in display order. It is created once in the constructor and never
     * replaced, so setData and addData change its contents in place.
     */
    private List<PromotionVideoListModel> mData;
    /**
     * View type for the search row at position 0. The two type values only need to differ from
     * each other.
     */
    private static final int DYNAMIC_HEAD = 999;
    private static final int DYNAMIC_CONTENT = 998;
    /**
     * Optional. It stays null until setListener is called, and clicks still send their click
     * events without it.
     */
    private PromotionVideoListener mListener;


    public PromotionViewAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and the current rows stay shown. Any other list replaces them; an
     * empty one leaves only the search row. The elements are copied into mData, so later changes
     * to the caller's list are not seen until the next call.
     */
    public void setData(List<PromotionVideoListModel> data) {
        if (data == null) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing videos, as when loading more; null is ignored.
     * notifyDataSetChanged rebinds every row, the search row included.
     */
    public void addData(List<PromotionVideoListModel> data) {
        if (data == null) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(PromotionVideoListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than DYNAMIC_CONTENT gets the search layout, so each of the two types
        // maps to one of the two holders that onBindViewHolder checks for.
        if (viewType == DYNAMIC_CONTENT) {
            return new PromotionViewHolder(mInflater.inflate(R.layout.promotion_video_item_layout, parent, false));
        } else {
            return new PromotionSearchViewHolder(mInflater.inflate(R.layout.promotion_search_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionViewHolder) {
            PromotionViewHolder holder1 = (PromotionViewHolder) holder;
            // The position is offset by one for the search row.
            final PromotionVideoListModel model = mData.get(position - 1);
            // The avatar is cropped to a circle, while the cover is loaded unchanged into the
            // rounded image view.
            GlideApp.with(mContext).load(model.getAuthor_img()).transform(new CircleTransformation()).into(holder1.mPromotionHeader);
            GlideApp.with(mContext).load(model.getCover_img()).into(holder1.mCoverImg);

            holder1.mPromotionName.setText(model.getAuthor_name());
            holder1.mPromotionContent.setText(model.getTitle());
            // The play count is shown as the hit value followed by a fixed text suffix.
            holder1.mPlayTimeTv.setText(model.getHit() + "次播放");
            // The duration is converted with Integer.valueOf and then formatted by the shared
            // video holder's helper.
            holder1.mDurationTv.setText(DynamicVideoNewViewHolder.Companion.formatString2Time(Integer.valueOf(model.getDuration())));
            // If publish_time fails to parse, the error is logged and the time view is cleared.
            try {
                // Parses publish_time with DATE_TIME_FORMAT and reformats it with DISPLAY_FORMAT
                // on every bind.
                holder1.mSubTimeTv.setText(DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.getPublish_time())));
            } catch (ParseException e) {
                holder1.mSubTimeTv.setText("");
                e.printStackTrace();
            }

            // Listeners are set again on each bind because holders are recycled. Each new listener
            // captures the model for the current position, so a reused row never reports the video
            // it showed before.
            holder1.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onVideoClick(model.getVideo_id());
                    }

                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("资讯_视频_内容")
                            .setLcsId(model.getAuthor_id())
                            .setLcsName(model.getAuthor_name())
                            .setMessageTitle(model.getTitle()));
                }
            });
            // The avatar and the author name both go to onHeaderClick with the author id, while
            // the cover goes to onVideoClick with the video id. All three send the same click
            // event.
            holder1.mPromotionHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onHeaderClick(model.getAuthor_id());
                    }

                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("资讯_视频_内容")
                            .setLcsId(model.getAuthor_id())
                            .setLcsName(model.getAuthor_name())
                            .setMessageTitle(model.getTitle()));
                }
            });
            holder1.mPromotionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onHeaderClick(model.getAuthor_id());
                    }

                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("资讯_视频_内容")
                            .setLcsId(model.getAuthor_id())
                            .setLcsName(model.getAuthor_name())
                            .setMessageTitle(model.getTitle()));
                }
            });
        } else if (holder instanceof PromotionSearchViewHolder) {
            ((PromotionSearchViewHolder) holder).mSearchCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Gets the application object through the view's context, but passes the
                    // adapter's context to the search screen.
                    ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().
                            turntosearch(mContext, "VIEWPOINT");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never below one, so the search row shows even when there are no videos.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DYNAMIC_HEAD;
        } else {
            return DYNAMIC_CONTENT;
        }
    }

    /**
     * Caches the video row's child views once, when the holder is created, so binding does not
     * search the layout again.
     */
    class PromotionViewHolder extends RecyclerView.ViewHolder {

        TextView mPromotionName;
        ImageView mPromotionHeader;
        TextView mPromotionContent;
        RoundedImageView mCoverImg;
        TextView mPlayTimeTv;
        TextView mDurationTv;
        TextView mSubTimeTv;
        TextView mDivideTv;
        ConstraintLayout mCover;

        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            mPromotionHeader = itemView.findViewById(R.id.video_item_head);
            mPromotionName = itemView.findViewById(R.id.video_item_name);
            mPromotionContent = itemView.findViewById(R.id.video_item_content);
            mCoverImg = itemView.findViewById(R.id.video_item_video_bg);
            mPlayTimeTv = itemView.findViewById(R.id.video_item_play_time);
            mDurationTv = itemView.findViewById(R.id.video_item_play_duration);
            mSubTimeTv = itemView.findViewById(R.id.video_item_time);
            mDivideTv = itemView.findViewById(R.id.video_item_divide);
            mCover = itemView.findViewById(R.id.video_cover);
        }
    }

    class PromotionSearchViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout mSearchCl;

        public PromotionSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            mSearchCl = itemView.findViewById(R.id.promotion_search_cl);
        }
    }

    /**
     * Receives video and author taps. vid is the model's video id and lsId is its author id.
     */
    public interface PromotionVideoListener {
        void onVideoClick(String vid);

        void onHeaderClick(String lsId);
    }
}
