/*
 * Renders fund topic cards through the shared base intermediary and opens a topic's link when its
 * image is tapped. Each new holder gets this object as its click listener. Binding delegates to
 * FundTopicRender with the shared ImageLoader, and the click callback looks up the item at the
 * reported position to open the detail screen. Screen width is read once in the constructor and
 * handed to every holder.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.uilib.adapter.BaseIntermediary;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MFundTopicBaseModel;
import com.sina.licaishi.ui.viewHolder.FundTopicViewHolder;
import com.sina.licaishi.ui.viewRender.FundTopicRender;
import cn.bravelix.perofficial.util.ActivityUtils;

public class FundTopicIntermediary extends BaseIntermediary<MFundTopicBaseModel>
        implements FundTopicViewHolder.OnFundTopicClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int screenWidth;
    public FundTopicIntermediary(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        imageLoader = ImageLoader.getInstance();
        screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        FundTopicViewHolder holder = new FundTopicViewHolder(
                this.inflater.inflate(R.layout.item_fund_topic, null), screenWidth);
        // Without this registration, taps on the card never reach onFundTopicClick.
        holder.setOnFundTopicClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FundTopicRender.fundTopicRenderData((FundTopicViewHolder) viewHolder, getItem(i), this.imageLoader);
    }

    @Override
    public void onFundTopicClick(View view, int pos) {
        MFundTopicBaseModel fundTopicModel = getItem(pos);
        // Only the image view's id is handled, and taps on any other view do nothing. The topic's
        // url, title and tag, plus true, are passed to turn2LinkDetailActivity.
        switch (view.getId()) {
            case R.id.iv_fund_image:
                ActivityUtils.turn2LinkDetailActivity(
                        mContext,
                        fundTopicModel.getUrl(),
                        fundTopicModel.getTitle(),
                        fundTopicModel.getTag(),
                        true
                );
                break;
        }
    }
}
