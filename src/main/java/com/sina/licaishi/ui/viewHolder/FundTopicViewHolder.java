package com.sina.licaishi.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A fund topic row: its picture, as wide as the screen, and its title. A tap on the picture is
 * reported with the row's position.
 */
public class FundTopicViewHolder extends RecyclerView.ViewHolder {

    /**
     * A tap on one of the row's views (the picture).
     */
    public interface OnFundTopicClickListener {
        void onFundTopicClick(View view, int pos);
    }

    public ImageView iv_fund_image;
    public TextView tv_fund_title;
    private OnFundTopicClickListener listener;

    public FundTopicViewHolder(View itemView, int screenWidth) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_fund_image = (ImageView) itemView.findViewById(R.id.iv_fund_image);
        tv_fund_title = (TextView) itemView.findViewById(R.id.tv_fund_title);
        // The picture keeps a 2:1 ratio of the screen's width.
        ViewGroup.LayoutParams params = iv_fund_image.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth / 2;
        iv_fund_image.setLayoutParams(params);
        iv_fund_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFundTopicClick(v, getAdapterPosition());
                }
            }
        });
    }

    public void setOnFundTopicClickListener(OnFundTopicClickListener listener) {
        this.listener = listener;
    }
}
